/*
 * Lets the forward-target picker accept a selection once nine targets are already chosen. The
 * host's selection map, keyed "uinType_uin", is read from the hooked object, and this hook only
 * takes over when that map holds exactly nine entries. `type` picks which host screen is hooked,
 * and so which private refresh method ("t", "f" or "h") runs after a record is added. Each branch
 * either re-touches an existing entry or stores a copy, then redraws the selection bar. Setting a
 * result skips the original method.
 */
package com.quabeza.q.hook;

import android.os.SystemClock;

import com.quabeza.q.MainHook;
import com.quabeza.q.util.ReflectUtil;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForwardMsg extends XC_MethodHook {
    /**
     * Chooses the branch in beforeHookedMethod: 1, 2 or 3. Any other value leaves every call to
     * the original method.
     */
    private int type;
    private MainHook mainHook;

    public ForwardMsg(int type, MainHook mainHook) {
        this.type = type;
        this.mainHook = mainHook;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        // Index 9 is the "转发消息无限制" switch in MyAdapter. While it is off, the original method
        // always runs.
        if (SharedPrefUtil.isEnable(9)) {
            // Selection map of the host object: keys are "uinType_uin" strings and values are the
            // chosen result records. The bar is redrawn from its values.
            Map map = (Map) ReflectUtil.getField(param.thisObject.getClass(), "a", Map.class, 2).get(param.thisObject);
            if (type == 1) {
                // At any size other than nine this branch does nothing and the original method
                // decides. The size is checked before the new record is stored, so a tenth record
                // brings the map to ten. After that, later calls fall through to the original
                // method.
                if (map.size() == 9) {
                    Object obj = param.args[0];
                    // A null pick is refused outright, returning false without calling the
                    // original method.
                    if (obj == null) {
                        param.setResult(false);
                        return;
                    }

                    Class resultRecord = obj.getClass();
                    String uin = ((String) resultRecord.getField("uin").get(obj));
                    String uinType = ((Integer) resultRecord.getMethod("getUinType").invoke(obj)).toString() + "_";
                    // The key matches the map's format. For example, uin type 0 and uin "12345"
                    // give "0_12345".
                    String key = uinType + uin;
                    Object resultObj = map.get(key);
                    Class cls = mainHook.getClass("com.tencent.mobileqq.activity.SelectedAndSearchBar");
                    Method method = cls.getDeclaredMethod("a", List.class, boolean.class);
                    Object bar = ReflectUtil.getField(param.thisObject.getClass(), "a", cls, 2).get(param.thisObject);
                    // The target is already selected. Its lastChooseTime is refreshed and the bar
                    // is redrawn with false. Returning false means nothing was added.
                    if (resultObj != null) {
                        resultRecord.getField("lastChooseTime").set(resultObj, SystemClock.elapsedRealtime());
                        method.invoke(bar, new ArrayList(map.values()), false);
                        param.setResult(false);
                    } else {
                        // copyResultRecord is static, hence the null receiver. The copy, not the
                        // argument, is stored and stamped with the current elapsed time.
                        Object copy = resultRecord.getDeclaredMethod("copyResultRecord", resultRecord).invoke(null, obj);
                        resultRecord.getField("lastChooseTime").set(copy, SystemClock.elapsedRealtime());
                        map.put(key, copy);
                        // Private host method "t" runs after the map grows and before the bar is
                        // redrawn with true.
                        Method method2 = param.thisObject.getClass().getDeclaredMethod("t");
                        method2.setAccessible(true);
                        method2.invoke(param.thisObject);
                        method.invoke(bar, new ArrayList(map.values()), true);
                        // pass the selected uins on to the contact search fragment
                        ArrayList list = new ArrayList<>();
                        // Collects the plain uin of every selected record, including the one just
                        // added.
                        for (Object record : map.values()) {
                            list.add(record.getClass().getField("uin").get(record));
                        }
                        Class searchFragment = mainHook.getClass("com.tencent.mobileqq.search.fragment.ContactSearchFragment");
                        Field field = ReflectUtil.getField(param.thisObject.getClass(), "a", searchFragment, 2);
                        // ReflectUtil may find no field of the fragment type. The fragment update
                        // is skipped then, but the pick still succeeds.
                        if (field != null) {
                            // The same uin list is passed for both List parameters.
                            searchFragment.getDeclaredMethod("a", List.class, List.class).invoke(field.get(param.thisObject), list, list);
                        }
                        // True tells the caller the record was added.
                        param.setResult(true);
                    }
                }
            } else if (type == 2) {
                // Same flow as type 1, but the refresh method is "f" and no search fragment is
                // updated.
                if (map.size() == 9) {
                    Object obj = param.args[0];
                    if (obj == null) {
                        param.setResult(false);
                        return;
                    }

                    Class resultRecord = obj.getClass();
                    String uin = ((String) resultRecord.getField("uin").get(obj));
                    String uinType = ((Integer) resultRecord.getMethod("getUinType").invoke(obj)).toString() + "_";
                    String key = uinType + uin;
                    Object resultObj = map.get(key);
                    Class cls = mainHook.getClass("com.tencent.mobileqq.activity.SelectedAndSearchBar");
                    Method method = cls.getDeclaredMethod("a", List.class, boolean.class);
                    Object bar = ReflectUtil.getField(param.thisObject.getClass(), "a", cls, 2).get(param.thisObject);
                    if (resultObj != null) {
                        resultRecord.getField("lastChooseTime").set(resultObj, SystemClock.elapsedRealtime());
                        method.invoke(bar, new ArrayList(map.values()), false);
                        param.setResult(false);
                    } else {
                        Object copy = resultRecord.getDeclaredMethod("copyResultRecord", resultRecord).invoke(null, obj);
                        resultRecord.getField("lastChooseTime").set(copy, SystemClock.elapsedRealtime());
                        map.put(key, copy);
                        // Host screens differ in the name of their private refresh method; here it
                        // is "f".
                        Method method2 = param.thisObject.getClass().getDeclaredMethod("f");
                        method2.setAccessible(true);
                        method2.invoke(param.thisObject);
                        method.invoke(bar, new ArrayList(map.values()), true);
                        param.setResult(true);
                    }
                }
            } else if (type == 3) {
                // Same flow as type 2, with refresh method "h".
                if (map.size() == 9) {
                    Object obj = param.args[0];
                    if (obj == null) {
                        param.setResult(false);
                        return;
                    }

                    Class resultRecord = obj.getClass();
                    String uin = ((String) resultRecord.getField("uin").get(obj));
                    String uinType = ((Integer) resultRecord.getMethod("getUinType").invoke(obj)).toString() + "_";
                    String key = uinType + uin;
                    Object resultObj = map.get(key);
                    Class cls = mainHook.getClass("com.tencent.mobileqq.activity.SelectedAndSearchBar");
                    Method method = cls.getDeclaredMethod("a", List.class, boolean.class);
                    Object bar = ReflectUtil.getField(param.thisObject.getClass(), "a", cls, 2).get(param.thisObject);
                    if (resultObj != null) {
                        resultRecord.getField("lastChooseTime").set(resultObj, SystemClock.elapsedRealtime());
                        method.invoke(bar, new ArrayList(map.values()), false);
                        param.setResult(false);
                    } else {
                        Object copy = resultRecord.getDeclaredMethod("copyResultRecord", resultRecord).invoke(null, obj);
                        resultRecord.getField("lastChooseTime").set(copy, SystemClock.elapsedRealtime());
                        map.put(key, copy);
                        Method method2 = param.thisObject.getClass().getDeclaredMethod("h");
                        method2.setAccessible(true);
                        method2.invoke(param.thisObject);
                        method.invoke(bar, new ArrayList(map.values()), true);
                        param.setResult(true);
                    }
                }
            }
        }
    }
}
