/*
 * Before the hooked method runs, and only when option 3 is on, sets the String field b of its
 * first argument to null.
 */
package com.quabeza.q.hook;

import com.quabeza.q.util.ReflectUtil;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

public class TroopMemberLevel extends XC_MethodHook {

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        if (SharedPrefUtil.isEnable(3)) {
            Object obj = param.args[0];
            ReflectUtil.getField(obj.getClass(), "b", String.class, 2).set(obj, null);
        }
    }
}
