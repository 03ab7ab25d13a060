/*
 * Adds a helper to the chat screen's helper provider when toggle 17 ("群侧滑改为群成员探查器") is on. After
 * the hooked method returns, mainHook.hClass is built with the chat pie from the first argument.
 * It is registered through CoreHelperProvider.a(int, ILifeCycleHelper) with the constant 55.
 */
package com.quabeza.q.hook;

import com.quabeza.q.MainHook;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Method;

public class MemberCard extends XC_MethodHook {
    private MainHook mainHook;

    public MemberCard(MainHook mainHook) {
        this.mainHook = mainHook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        if (SharedPrefUtil.isEnable(17)) {
            Object baseChatPie = param.args[0];
            // The method is found by its exact parameter types, (int, ILifeCycleHelper), and made
            // accessible before the call.
            Method method = mainHook.getClass("com.tencent.mobileqq.activity.aio.core.helper.CoreHelperProvider").getDeclaredMethod("a", int.class, mainHook.getClass("com.tencent.mobileqq.activity.aio.helper.ILifeCycleHelper"));
            method.setAccessible(true);
            // hClass must have a public constructor that takes a BaseChatPie, or getConstructor
            // throws.
            Object memberCardStealth = mainHook.hClass.getConstructor(mainHook.getClass("com.tencent.mobileqq.activity.aio.core.BaseChatPie")).newInstance(baseChatPie);
            method.invoke(param.thisObject, 55, memberCardStealth);
        }
    }
}
