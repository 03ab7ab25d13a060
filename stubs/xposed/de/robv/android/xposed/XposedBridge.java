/*
 * Stand-in for the Xposed framework API (not available here). No framework rewrites methods on
 * this machine, so hookMethod only records the callbacks of a member, and the host's side runs a
 * hooked member through call, which does what the framework does on such a call.
 */
package de.robv.android.xposed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XposedBridge {
    private static final Map<Member, List<XC_MethodHook>> callbacks = new ConcurrentHashMap<>();

    private XposedBridge() {
    }

    public static XC_MethodHook.Unhook hookMethod(Member hookMethod, XC_MethodHook callback) {
        callbacks.computeIfAbsent(hookMethod, m -> new CopyOnWriteArrayList<>()).add(callback);
        return callback.new Unhook(hookMethod);
    }

    public static void unhookMethod(Member hookMethod, XC_MethodHook callback) {
        callbacks.get(hookMethod).remove(callback);
    }

    /**
     * Runs a hooked method as the framework would: the before-callbacks in order, the original
     * unless one of them set a result, the after-callbacks of those in reverse order, then the
     * result or throwable goes back to the caller. A callback that throws is logged and skipped.
     */
    public static Object call(Method method, Object thisObject, Object... args) throws Throwable {
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = method;
        param.thisObject = thisObject;
        param.args = args;
        List<XC_MethodHook> hooks = new ArrayList<>(callbacks.getOrDefault(method, List.of()));
        int ran = 0;
        while (ran < hooks.size() && !param.returnEarly) {
            try {
                hooks.get(ran++).beforeHookedMethod(param);
            } catch (Throwable t) {
                t.printStackTrace();
                param.setResult(null);
                param.returnEarly = false;
            }
        }
        if (!param.returnEarly) {
            try {
                method.setAccessible(true);
                param.setResult(method.invoke(thisObject, param.args));
            } catch (InvocationTargetException e) {
                param.setThrowable(e.getCause());
            }
        }
        while (ran > 0) {
            Object result = param.getResult();
            Throwable throwable = param.getThrowable();
            try {
                hooks.get(--ran).afterHookedMethod(param);
            } catch (Throwable t) {
                t.printStackTrace();
                if (throwable == null) param.setResult(result); else param.setThrowable(throwable);
            }
        }
        if (param.getThrowable() != null) throw param.getThrowable();
        return param.getResult();
    }
}
