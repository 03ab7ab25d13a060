/*
 * Makes the hooked method return null without running, but only when the hook was built with
 * enable true. The flag is fixed at construction.
 */
package com.quabeza.q.hook;

import de.robv.android.xposed.XC_MethodHook;

public class NullResult extends XC_MethodHook {
    private boolean enable;

    public NullResult(boolean enable) {
        this.enable = enable;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        if (this.enable) {
            param.setResult(null);
        }
    }
}
