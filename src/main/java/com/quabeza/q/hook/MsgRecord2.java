/*
 * Adds one to the per-day counter "<yyyy-MM-dd>b" in shared preferences each time the hooked
 * method returns. A missing value counts from 0, and the key uses the device's local date.
 */
package com.quabeza.q.hook;

import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MsgRecord2 extends XC_MethodHook {

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day = format.format(new Date());
        String key = day + "b";
        SharedPrefUtil.put(key, (int) SharedPrefUtil.get(key, 1, 0) + 1, 1);
    }
}
