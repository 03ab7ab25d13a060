/* Host app stand-in: a qzone feed. */
package com.qzone.proxy.feedcomponent.model;

public class BusinessFeedData {
    public CellOperationInfo cellOperationInfo = new CellOperationInfo();
}
