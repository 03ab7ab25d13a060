package com.quabeza.q;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quabeza.q.util.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class OtherScreensTest extends HostTest {
    @Test
    public void contactsKeepTheGroupTabsOnly() throws Throwable {
        start(2);
        Object tabs = make("com.tencent.mobileqq.activity.contacts.base.tabs.ContactsTabs");
        call(tabs, "init");
        // The stub's init builds six tabs, so the hooked init leaves only two in the list. The two
        // parallel arrays are checked as well, so that titles and ids stay in step: the entries
        // kept are those at indexes 1 and 2 of the stub's six.
        assertEquals(2, ((List<?>) get(tabs, "a:ArrayList")).size());
        assertArrayEquals(new String[]{"分组", "群聊"}, (String[]) get(tabs, "a:String[]"));
        assertArrayEquals(new int[]{2131365249, 2131365254}, (int[]) get(tabs, "a:int[]"));
    }

    @Test
    public void qzoneAdFeedsAreNotFilled() throws Throwable {
        start(8);
        // The builder is loaded through the loader that getPluginClassLoader returns, not through
        // cls, so the test covers a class that comes from that loader.
        ClassLoader plugin = (ClassLoader) call(cls("com.tencent.mobileqq.qzone.QzonePluginLoader"), "getPluginClassLoader");
        Class<?> builder = plugin.loadClass("com.qzone.module.feedcomponent.ui.FeedViewBuilder");
        // Each row holds a busiParam key, its value (null puts nothing) and whether the view
        // should end up filled. With these rows, key 194 with an empty value and key 101 with the
        // ad URL stay empty. Key 101 with another URL and a feed with no params get filled.
        Object[][] feeds = {{194, "", false}, {101, "https://v.gdt.qq.com/ad", false}, {101, "https://qzone.qq.com/", true}, {0, null, true}};
        for (Object[] feed : feeds) {
            Object data = make("com.qzone.proxy.feedcomponent.model.BusinessFeedData");
            @SuppressWarnings("unchecked")
            Map<Object, Object> busiParam = (Map<Object, Object>) get(get(data, "cellOperationInfo"), "busiParam");
            if (feed[1] != null) busiParam.put(feed[0], feed[1]);
            View view = (View) make("com.qzone.proxy.feedcomponent.ui.AbsFeedView", app);
            call(builder, "setFeedViewData", app, view, data, false, false);
            // The stub builder marks a filled view by setting the feed data as its tag, so tag
            // identity tells whether the hook let setFeedViewData run.
            assertEquals(feed[2], view.getTag() == data);
        }
    }

    /**
     * The later asserts show these records are keyed in the picked map as "0_" plus the uin, so
     * record("5") is found under "0_5".
     */
    private Object record(String uin) throws ClassNotFoundException {
        return make("com.tencent.mobileqq.selectmember.ResultRecord", uin, 0);
    }

    @Test
    public void forwardPickersTakeATenthTarget() throws Throwable {
        start(9);
        for (String picker : new String[]{"ForwardRecentList", "ForwardFriendList", "ForwardTroopList"}) {
            Object list = make("com.tencent.mobileqq.forward." + picker);
            for (int i = 1; i <= 9; i++) call(list, "a", record(String.valueOf(i)));
            Object bar = get(list, "a:SelectedAndSearchBar");
            Map<?, ?> picked = (Map<?, ?>) get(list, "a:Map");
            // A null record is refused.
            assertFalse((Boolean) call(list, "a", (Object) null));
            set(bar, "shown", List.of());
            // Uin 5 is already picked: the call returns false, but it still stamps lastChooseTime.
            assertFalse((Boolean) call(list, "a", record("5")));
            assertTrue((Long) get(picked.get("0_5"), "lastChooseTime") > 0);
            assertEquals(9, ((List<?>) get(bar, "shown")).size());
            // The tenth target is accepted and reaches the bar, which now shows 10.
            assertTrue((Boolean) call(list, "a", record("10")));
            assertTrue((Long) get(picked.get("0_10"), "lastChooseTime") > 0);
            assertEquals(10, ((List<?>) get(bar, "shown")).size());
            // An eleventh is accepted too, and the map then holds 11 entries.
            assertTrue((Boolean) call(list, "a", record("11")));
            assertEquals(11, picked.size());
        }
        // A fresh recent list checks that the search fragment's picked list receives the uins in
        // the order they were added.
        Object recent = make("com.tencent.mobileqq.forward.ForwardRecentList");
        for (int i = 1; i <= 10; i++) call(recent, "a", record(String.valueOf(i)));
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), get(get(recent, "a:ContactSearchFragment"), "picked"));
    }

    /**
     * Closes the stream and decodes it with the default charset; the test contents are ASCII.
     */
    private static String read(Object stream) throws Exception {
        try (InputStream in = (InputStream) stream) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void randomSplashComesFromTheSplashFolder() throws Throwable {
        File folder = new File("/storage/emulated/0/Pictures/QQSplash");
        willCreate(folder);
        start(10);
        Files.write(app.getFileStreamPath("splash.jpg").toPath(), "host".getBytes());
        Object loader = make("com.tencent.mobileqq.splash.SplashImageLoader", app);
        // With the folder empty, the host's own splash.jpg from the app's files is served.
        assertEquals("host", read(call(loader, "open", "splash.jpg")));
        assertTrue(folder.isDirectory());
        Files.write(new File(folder, "mine.jpg").toPath(), "mine".getBytes());
        // Once any image is in the folder, it is served for splash.jpg, although its name differs.
        assertEquals("mine", read(call(loader, "open", "splash.jpg")));
        // splash_logo.png is not in the app's files, and the folder image is not served for it.
        assertNull(call(loader, "open", "splash_logo.png"));
    }

    @Test
    public void groupSettingsGetTheClockInSwitchAndTwoLinks() throws Throwable {
        start(13);
        // The comma-terminated list contains 777, so the switch must start checked.
        SharedPrefUtil.put("troop_clock_uin", "777,5777,", 2);
        Activity screen = activity("com.tencent.mobileqq.activity.TroopSettingActivity", new Intent().putExtra("troop_uin", "777"));
        call(screen, "initView");
        LinearLayout rows = (LinearLayout) get(screen, "a:LinearLayout");
        // The stub's initView adds 13 rows, at indexes 0 to 12, so rows 13 to 15 are the ones the
        // hook added.
        CompoundButton clockIn = find(rows.getChildAt(13), CompoundButton.class);
        assertTrue(clockIn.isChecked());
        clockIn.setChecked(false);
        // Only the exact "777," entry goes; "5777," keeps its own 777.
        assertEquals("5777,", SharedPrefUtil.get("troop_clock_uin", 2, ""));
        clockIn.setChecked(true);
        // Switching on again appends the uin at the end of the list.
        assertEquals("5777,777,", SharedPrefUtil.get("troop_clock_uin", 2, ""));
        rows.getChildAt(14).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.activity.QQBrowserActivity", browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("url").contains("gc=777&"));
        rows.getChildAt(15).performClick();
        Intent gag = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.activity.TroopGagActivity", gag.getComponent().getClassName());
        assertEquals("777", gag.getStringExtra("troopuin"));
    }

    @Test
    public void troopClockClocksInEachListedGroupAtStart() throws Throwable {
        // The list and the time are written straight into the "quabeza" prefs before start, so the
        // module finds them when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("quabeza", Context.MODE_PRIVATE).edit()
                .putString("troop_clock_uin", "555,777,").putString("troop_clock_time", "00:00").commit();
        start(13);
        List<?> sent = (List<?>) get(cls("com.tencent.mobileqq.troop.clockin.TroopClockInHandler"), "sent");
        // Polls for at most 200 × 50 ms, which is 10 s, until two sends arrive.
        for (int i = 0; i < 200 && sent.size() < 2; i++) Thread.sleep(50);
        // The timer is cancelled before the assert, so no further run adds to the list.
        module.timer.cancel();
        // One send per listed group, in list order. 10001 is the account that the BaseApplication
        // stub signs in with.
        assertEquals(List.of("555:10001", "777:10001"), sent);
    }

    @Test
    public void memberExplorerReplacesTheGroupDrawerHelper() throws Throwable {
        start(17);
        Object provider = make("com.tencent.mobileqq.activity.aio.core.helper.CoreHelperProvider");
        Object chatPie = make("com.tencent.mobileqq.activity.aio.core.BaseChatPie",
                activity("android.support.v4.app.FragmentActivity", null), runtime());
        call(provider, "createHelpers", chatPie);
        // In the stub, createHelpers puts TroopSideDrawerHelper at id 55. The hook must put an
        // instance of module.hClass there, built for the same chat pie.
        Object helper = ((Map<?, ?>) get(provider, "helpers")).get(55);
        assertEquals(module.hClass, helper.getClass());
        assertSame(chatPie, get(helper, "chatPie"));
    }
}
