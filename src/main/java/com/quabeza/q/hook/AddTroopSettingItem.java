/*
 * Runs after the hooked method on a group settings activity and adds three rows to that activity's
 * settings LinearLayout, built by reflection on the host app's own widget classes. The group uin
 * is read once from the activity's TroopInfoData field, and all three rows' listeners use it. The
 * switch row adds the uin to, or removes it from, a comma-terminated list stored under
 * "troop_clock_uin". The two plain rows each start a host activity by class name: the browser
 * activity with a group active-data page, and the gag-member activity with the uin in the
 * "troopuin" extra.
 */
package com.quabeza.q.hook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabeza.q.MainHook;
import com.quabeza.q.util.ReflectUtil;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AddTroopSettingItem extends XC_MethodHook {
    /**
     * Supplies host classes through getClass, the host Context as qContext (used for resource
     * lookups) and, elsewhere, the host class loader.
     */
    private MainHook mainHook;

    public AddTroopSettingItem(MainHook mainHook) {
        this.mainHook = mainHook;
    }

    @Override
    protected void afterHookedMethod(final MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);

        Class formSwitchItem = mainHook.getClass("com.tencent.mobileqq.widget.FormSwitchItem");
        Class formSimpleItem = mainHook.getClass("com.tencent.mobileqq.widget.FormSimpleItem");

        Class Switch = mainHook.getClass("com.tencent.widget.Switch");
        Class TroopInfoData = mainHook.getClass("com.tencent.mobileqq.troopinfo.TroopInfoData");

        // The activity must hold a TroopInfoData instance here, because reading troopUin from a
        // null object throws a NullPointerException and no rows are added.
        Field TroopInfoField = ReflectUtil.getField(param.thisObject.getClass(), "a", TroopInfoData, 2);

        Object TroopInfoDataObj = TroopInfoField.get(param.thisObject);
        Field TroopIdField = TroopInfoData.getDeclaredField("troopUin");

        final String troopUin = (String) TroopIdField.get(TroopInfoDataObj);

        // Every row is built with the activity as its context, so each listener below can cast
        // param.thisObject back to Activity to start its intent.
        final Object formSwitchItemObj1 = XposedHelpers.newInstance(formSwitchItem, (Activity) param.thisObject, null);
        final Method setBackgroundResource1 = formSwitchItem.getMethod("setBackgroundResource", int.class);
        // The background drawable is looked up by name in the host package, and getIdentifier
        // returns 0 when no drawable of that name exists.
        setBackgroundResource1.invoke(formSwitchItemObj1, mainHook.qContext.getResources().getIdentifier("common_strip_setting_middle", "drawable", mainHook.qContext.getPackageName()));

        final Method setBgType1 = formSwitchItem.getMethod("setBgType", int.class);
        setBgType1.invoke(formSwitchItemObj1, 2);

        final Method setText1 = formSwitchItem.getMethod("setText", CharSequence.class);
        setText1.invoke(formSwitchItemObj1, "自动打卡");

        // Each row's TextView from this lookup is set to opaque dark 0xff03081a, so the added rows
        // keep one colour whatever the host default is.
        final Method getSwitchTextView = ReflectUtil.getMethod(formSwitchItem, "a", TextView.class, 0, 2);
        ((TextView) getSwitchTextView.invoke(formSwitchItemObj1)).setTextColor(0xff03081a);

        final Method getSwitch = ReflectUtil.getMethod(formSwitchItem, "a", Switch, 0, 2);
        // setChecked runs before the change listener is attached below, so restoring the stored
        // state does not append the uin a second time.
        final Method setChecked = Switch.getDeclaredMethod("setChecked", boolean.class);
        Object switchView = getSwitch.invoke(formSwitchItemObj1);
        // The switch starts checked when the stored uin list already holds this group's uin as a
        // whole entry.
        setChecked.invoke(switchView, ("," + SharedPrefUtil.get("troop_clock_uin", 2, "")).contains("," + troopUin + ","));

        // Stored as a comma-terminated list of troop uins
        ((CompoundButton)switchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Example: the stored "111,222," with 333 checked becomes "111,222,333,".
                // Unchecking 222 in "111,222,333," gives ",111,222,333," after the prefix, then
                // ",111,333," after the replace, then "111,333," once the first character is cut.
                if (isChecked){
                    if (((String) SharedPrefUtil.get("troop_clock_uin", 2, "")).equals("")) {
                        SharedPrefUtil.put("troop_clock_uin", troopUin+",",2);
                    } else {
                        SharedPrefUtil.put("troop_clock_uin", (String) SharedPrefUtil.get("troop_clock_uin", 2, "") + troopUin+",",2);
                    }
                }else {
                    // Unchecking removes exactly the entry "uin," and leaves the other entries with
                    // their trailing commas.
                    SharedPrefUtil.put("troop_clock_uin", ("," + SharedPrefUtil.get("troop_clock_uin", 2, "")).replace(","+troopUin+",", ",").substring(1),2);
                }

            }
        });


        // This row and the next are built the same way, with bg type 1, while the switch row above
        // uses 2.
        final Object formSimpleItemObj3 = XposedHelpers.newInstance(formSimpleItem, (Activity) param.thisObject, null);
        final Method setBackgroundResource2 = formSimpleItem.getMethod("setBackgroundResource", int.class);
        setBackgroundResource2.invoke(formSimpleItemObj3, mainHook.qContext.getResources().getIdentifier("common_strip_setting_middle", "drawable", mainHook.qContext.getPackageName()));
        final Method setBgType2 = formSimpleItem.getMethod("setBgType", int.class);
        setBgType2.invoke(formSimpleItemObj3, 1);
        final Method setFlag1 = formSimpleItem.getDeclaredMethod("a", boolean.class);
        setFlag1.invoke(formSimpleItemObj3, true);
        final Method setLeftText = formSimpleItem.getDeclaredMethod("setLeftText", CharSequence.class);
        setLeftText.invoke(formSimpleItemObj3, "查看群成员活跃数据");

        final Method getLeftTextView1 = ReflectUtil.getMethod(formSimpleItem, "a", TextView.class, 0, 2);
        ((TextView) getLeftTextView1.invoke(formSimpleItemObj3)).setTextColor(0xff03081a);

        ((View)formSimpleItemObj3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The group uin is passed in the gc query parameter of the page URL, and
                // "leftViewText" sets the label of the browser's back control.
                intent.putExtra("url", "https://qqweb.qq.com/m/qun/activedata/active.html?_wv=1031&_bid=264&gc=" + troopUin + "&src=2");
                intent.putExtra("PARAM_PLUGIN_INTERNAL_ACTIVITIES_ONLY", false);
                intent.putExtra("leftViewText", "返回");
                // setClassName with the activity as context makes the intent explicit to a host
                // activity, so no intent resolution is involved.
                intent.setClassName((Activity) param.thisObject, "com.tencent.mobileqq.activity.QQBrowserActivity");
                ((Activity) param.thisObject).startActivity(intent);
            }
        });

        final Object formSimpleItemObj4 = XposedHelpers.newInstance(formSimpleItem, (Activity) param.thisObject, null);
        final Method setBackgroundResource3 = formSimpleItem.getMethod("setBackgroundResource", int.class);
        setBackgroundResource3.invoke(formSimpleItemObj4, mainHook.qContext.getResources().getIdentifier("common_strip_setting_middle", "drawable", mainHook.qContext.getPackageName()));
        final Method setBgType3 = formSimpleItem.getMethod("setBgType", int.class);
        setBgType3.invoke(formSimpleItemObj4, 1);
        final Method setFlag2 = formSimpleItem.getDeclaredMethod("a", boolean.class);
        setFlag2.invoke(formSimpleItemObj4, true);
        final Method setLeftText2 = formSimpleItem.getDeclaredMethod("setLeftText", CharSequence.class);
        setLeftText2.invoke(formSimpleItemObj4, "查看禁言成员");

        final Method getLeftTextView2 = ReflectUtil.getMethod(formSimpleItem, "a", TextView.class, 0, 2);
        ((TextView) getLeftTextView2.invoke(formSimpleItemObj4)).setTextColor(0xff03081a);

        ((View)formSimpleItemObj4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("troopuin", troopUin);
                // The gag-member screen gets the group only through the "troopuin" extra.
                intent.setClassName((Activity) param.thisObject, "com.tencent.mobileqq.activity.TroopGagActivity");
                ((Activity) param.thisObject).startActivity(intent);
            }
        });

        // The field is found on the activity's runtime class, so it is the layout that already
        // holds the host's own setting rows.
        final Field layoutField = ReflectUtil.getField(param.thisObject.getClass(), "a", LinearLayout.class, 2);
        final LinearLayout settingLayout = (LinearLayout) layoutField.get(param.thisObject);
        // addView with an index throws IndexOutOfBoundsException if the layout has fewer than 13
        // children. Each insert shifts the later children, so adding at 13, then 14, then 15 keeps
        // the switch and the two plain rows together in that order.
        settingLayout.addView((View)formSwitchItemObj1, 13);

        settingLayout.addView((View)formSimpleItemObj3, 14);
        settingLayout.addView((View)formSimpleItemObj4, 15);

    }

}
