/* Host app stand-in: a qzone feed's business parameters, by key. */
package com.qzone.proxy.feedcomponent.model;

import java.util.HashMap;

public class CellOperationInfo {
    public HashMap<Integer, String> busiParam = new HashMap<>();
}
