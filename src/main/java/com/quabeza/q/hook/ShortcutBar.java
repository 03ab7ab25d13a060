/*
 * Skips the hooked method entirely, returning null, whenever SharedPrefUtil.isEnable(14) is true;
 * otherwise it runs unchanged.
 */
package com.quabeza.q.hook;

import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

public class ShortcutBar extends XC_MethodHook {
    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        if (SharedPrefUtil.isEnable(14)) param.setResult(null);
    }
}
