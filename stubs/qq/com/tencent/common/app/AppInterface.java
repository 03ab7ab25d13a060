/* Host app stand-in: the runtime of the host's app process. */
package com.tencent.common.app;

import mqq.app.AppRuntime;

public class AppInterface extends AppRuntime {
    public AppInterface(String account) {
        super(account);
    }
}
