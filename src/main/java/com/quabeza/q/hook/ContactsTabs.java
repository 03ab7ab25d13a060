/*
 * When SharedPrefUtil.isEnable(2) is true, runs after the hooked method on the contacts tabs
 * object. It empties the tab list and puts exactly two newly built TabInfo entries in it. It then
 * rebuilds the object's parallel String[] title array and int[] id array from that list, so index
 * i of each array matches tab i.
 */
package com.quabeza.q.hook;

import com.quabeza.q.MainHook;
import com.quabeza.q.util.ReflectUtil;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ContactsTabs extends XC_MethodHook {
    private MainHook mainHook;

    public ContactsTabs(MainHook mainHook) {
        this.mainHook = mainHook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        if (SharedPrefUtil.isEnable(2)) {
            Class ContactsTabs = mainHook.getClass("com.tencent.mobileqq.activity.contacts.base.tabs.ContactsTabs");
            Field listField = ReflectUtil.getField(ContactsTabs, "a", ArrayList.class, 2);
            // The list is modified in place, so the host object keeps the same ArrayList and sees
            // the two new tabs.
            ArrayList tabList = (ArrayList) listField.get(param.thisObject);
            tabList.clear();
            Class TabInfo = mainHook.getClass("com.tencent.mobileqq.activity.contacts.base.tabs.TabInfo");
            // Each TabInfo is built from an int, a resource-style int and a title string, and the
            // int values are passed as-is.
            Object TabInfo1 = XposedHelpers.newInstance(TabInfo, 1,2131365249,"分组");
            Object TabInfo2 = XposedHelpers.newInstance(TabInfo, 2,2131365254,"群聊");
            tabList.add(TabInfo1);
            tabList.add(TabInfo2);
            Field titlesField = ReflectUtil.getField(param.thisObject.getClass(), "a", String[].class, 1);
            Field idsField = ReflectUtil.getField(param.thisObject.getClass(), "a", int[].class, 1);
            int[] oldIds = (int[]) idsField.get(param.thisObject);
            String[] oldTitles = (String[]) titlesField.get(param.thisObject);
            // After the clear and the two adds, len is 2, so both arrays are rebuilt with length
            // 2.
            int len = tabList.size();
            int[] ids = new int[len];
            String[] titles = new String[len];
            Field titleField = null,idField = null;
            // Rebuild the title and id arrays from the remaining tabs
            for(int i=0;i<len;i++){
                Object tab = tabList.get(i);
                Class tabClass = tab.getClass();
                // The public field f is read as the title and d as the id, so each tab class must
                // expose both fields, or getField throws NoSuchFieldException.
                titleField = tabClass.getField("f");
                idField = tabClass.getField("d");
                titles[i] = (String) titleField.get(tab);
                ids[i] = (int) idField.get(tab);
            }
            // Writing new arrays instead of editing the old ones makes their lengths match the
            // shortened tab list.
            titlesField.set(param.thisObject,titles);
            idsField.set(param.thisObject,ids);
        }
    }
}
