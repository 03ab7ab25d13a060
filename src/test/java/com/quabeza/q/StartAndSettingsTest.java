/*
 * Checks the module's start-up and its settings UI. These tests cover which contexts and shared
 * state it sets up, and only for the host package. They also cover the drawer row that opens a
 * 20-cell grid of switches, the switches that toast a restart notice, and the switches whose value
 * is stored only once their dialog is confirmed. The module's arrayList and SharedPrefUtil are
 * shared state, and the grid's cell count matches that list's 20 entries.
 */
package com.quabeza.q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabeza.q.util.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class StartAndSettingsTest extends HostTest {
    @Test
    public void startSetsUpTheModuleInTheHostOnly() throws Throwable {
        start();
        assertSame(app, module.qContext);
        assertEquals("com.quabeza.q", module.hContext.getPackageName());
        assertSame(app.getSharedPreferences("quabeza", Context.MODE_PRIVATE), SharedPrefUtil.sharedPreferences);
        assertSame(module.arrayList, SharedPrefUtil.arrayList);
        assertEquals(20, module.arrayList.size());
        // This is the class that OtherScreensTest expects the hook to place at helper id 55.
        assertEquals(cls("com.tencent.mobileqq.activity.aio.helper.MemberCardStealthHelper"), module.hClass);
        MainHook other = new MainHook();
        // Another package leaves classLoader null, so no setup happens outside the host.
        other.handleLoadPackage(loadPackage("com.android.settings", host));
        assertNull(other.classLoader);
    }

    @Test
    public void drawerRowOpensTheSwitchesWithTheirStoredStates() throws Throwable {
        start(3);
        // 2131371397 is the menu list of the QQSettingMe stub; the module's row is the last child,
        // after the stub's eight.
        ViewGroup menu = openDrawer(make("com.tencent.mobileqq.activity.QQSettingMe")).findViewById(2131371397);
        View row = menu.getChildAt(menu.getChildCount() - 1);
        // These text and icon ids are the ones BaseApplication's inflater gives to layout
        // 2131561612, so the row comes from that inflater.
        assertEquals("模块设置", ((TextView) row.findViewById(2131369437)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(2131369364)).getDrawable());
        row.performClick();
        GridView grid = find(latestDialog().getWindow().getDecorView(), GridView.class);
        assertEquals(20, grid.getCount());
        assertEquals("自定义AT文字", ((TextView) grid.getAdapter().getView(19, null, grid).findViewWithTag("txv")).getText());
        // start(3) leaves switch 3 on and switch 4 off, so the first toggle turns 3 off and the
        // second turns it back on.
        assertFalse(switchAt(grid, 4).isChecked());
        switchAt(grid, 3).toggle();
        assertFalse(SharedPrefUtil.isEnable(3));
        switchAt(grid, 3).toggle();
        assertTrue(SharedPrefUtil.isEnable(3));
    }

    @Test
    public void restartSwitchesSayTheyTakeEffectAfterARestart() throws Throwable {
        start();
        GridView grid = openSettings();
        for (int i : new int[]{0, 1, 2, 8, 11, 14, 16, 17}) {
            // The toasts are reset each round, so the latest toast belongs to this toggle.
            ShadowToast.reset();
            switchAt(grid, i).toggle();
            assertEquals("重启后生效", ShadowToast.getTextOfLatestToast());
            assertTrue(SharedPrefUtil.isEnable(i));
        }
    }

    @Test
    public void dialogSwitchesStoreWhenTheirDialogIsConfirmed() throws Throwable {
        File splash = new File("/storage/emulated/0/Pictures/QQSplash");
        willCreate(splash);
        start();
        GridView grid = openSettings();
        switchAt(grid, 10).toggle();
        // The folder is made as soon as the switch is toggled, but the switch is stored only after
        // "完成" is clicked.
        assertTrue(splash.isDirectory());
        assertFalse(SharedPrefUtil.isEnable(10));
        click(latestDialog(), "完成");
        assertTrue(SharedPrefUtil.isEnable(10));

        switchAt(grid, 12).toggle();
        Dialog dialog = latestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("qq.com,");
        click(dialog, "完成");
        assertTrue(SharedPrefUtil.isEnable(12));
        assertEquals("qq.com,", SharedPrefUtil.get("urls", 2, ""));

        switchAt(grid, 13).toggle();
        dialog = latestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("08:30");
        click(dialog, "完成");
        assertEquals("08:30", SharedPrefUtil.get("troop_clock_time", 2, ""));
        // The timer is kept in a local, so the check after switching off is made on this same
        // instance.
        Timer timer = module.timer;
        assertNotNull(timer);
        switchAt(grid, 13).toggle();
        assertFalse(SharedPrefUtil.isEnable(13));
        // java.util.Timer throws IllegalStateException once cancelled, so this proves that
        // switching 13 off cancelled the timer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));

        switchAt(grid, 15).toggle();
        dialog = latestDialog();
        find(dialog.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        click(dialog, "确认");
        assertTrue(SharedPrefUtil.isEnable(15));
        // Confirming with the box checked stores switch 15 and also the separate
        // "need_show_not_load_toast" flag.
        assertTrue(SharedPrefUtil.isEnable("need_show_not_load_toast"));
    }
}
