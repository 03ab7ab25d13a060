/*
 * Runs before the hooked menu-building method when SharedPrefUtil.isEnable(5) is true. If args[1]
 * matches one of five menu titles, setResult(null) skips the original method, so that entry is
 * never added.
 */
package com.quabeza.q.hook;

import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

public class ChatItemLongClick extends XC_MethodHook {
    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        if (SharedPrefUtil.isEnable(5)) {
            String title = (String) param.args[1];
            if (title.equals("一起写") || title.equals("私聊") || title.equals("截图") || title.equals("相关表情") || title.equals("待办")) {
                param.setResult(null);
            }
            super.beforeHookedMethod(param);
        }
    }
}
