/*
 * Uses the ClassLoader returned by the hooked method to hook FeedViewBuilder.setFeedViewData in
 * that loader, when SharedPrefUtil.isEnable(8) is true. The inner hook reads the busiParam map
 * from the feed data's cellOperationInfo field and skips the original call, returning null, when
 * the map holds key 194, or key 101 with a value containing a fixed host string.
 */
package com.quabeza.q.hook;

import android.content.Context;

import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.util.HashMap;
import java.util.Set;

public class QzoneAd extends XC_MethodHook {

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        if (SharedPrefUtil.isEnable(8)) {
            // This runs after the hooked method because the loader is only available once that
            // method has returned it.
            ClassLoader qzoneClassLoader = (ClassLoader) param.getResult();
            XposedHelpers.findAndHookMethod("com.qzone.module.feedcomponent.ui.FeedViewBuilder",
                    qzoneClassLoader,
                    "setFeedViewData", Context.class,
                    XposedHelpers.findClass("com.qzone.proxy.feedcomponent.ui.AbsFeedView", qzoneClassLoader),
                    XposedHelpers.findClass("com.qzone.proxy.feedcomponent.model.BusinessFeedData", qzoneClassLoader),
                    boolean.class, boolean.class, new XC_MethodHook() {
                        @Override
                        protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
                            super.beforeHookedMethod(param);
                            // args[2] matches the BusinessFeedData parameter; both of its fields
                            // are read as public fields through getField.
                            Object qZoneBusinessFeedData = param.args[2];
                            Object cellOperation = XposedHelpers.findClass("com.qzone.proxy.feedcomponent.model.BusinessFeedData",
                                    qzoneClassLoader).getField("cellOperationInfo").get(qZoneBusinessFeedData);
                            HashMap busiparam = (HashMap) cellOperation.getClass().getField("busiParam").get(cellOperation);
                            Set<Integer> busparamkeys = busiparam.keySet();
                            for (Integer key : busparamkeys) {
                                // setResult in a before hook stops setFeedViewData from running,
                                // so that feed view is not filled by it; the loop still goes on
                                // over the remaining keys.
                                if (key == 194)
                                    param.setResult(null);
                                if (key == 101 && ((String) busiparam.get(key)).contains("v.gdt.qq.com"))
                                    param.setResult(null);
                            }
                        }
                    });
        }
    }
}
