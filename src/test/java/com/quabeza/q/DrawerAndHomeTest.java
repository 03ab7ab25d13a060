/*
 * Checks the hooks on the side drawer and on the home conversation screen. Drawer tests build the
 * host's drawer into a fresh activity through openDrawer. Home tests build a Conversation through
 * openHome and add recent chats straight into its adapter's list. The cleaner tests drive the head
 * view with taps, long presses and dialogs, then read which chats remain or what was stored in
 * SharedPrefUtil.
 */
package com.quabeza.q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quabeza.q.util.SharedPrefUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class DrawerAndHomeTest extends HostTest {
    /**
     * The activity from the last openHome call, where the tests look up the head view 2250.
     */
    private Activity home;

    @Test
    public void drawerCleanupShrinksTheItems() throws Throwable {
        // Switch 1 is hide_setting_me; each listed drawer view must end with 0 by 0 layout params.
        start(1);
        Activity drawer = openDrawer(make("com.tencent.mobileqq.activity.QQSettingMe"));
        for (int id : new int[]{2131372080, 2131372100, 2131363411, 2131367456, 2131373542, 2131372106,
                2131365492, 2131372110, 2131381835, 2131370682, 2131372107}) {
            ViewGroup.LayoutParams params = drawer.findViewById(id).getLayoutParams();
            assertEquals(0, params.width);
            assertEquals(0, params.height);
        }
    }

    @Test
    public void sendCountersShowTodaysTextsAndStickersInTheDrawer() throws Throwable {
        // Switch 11 is msg_record, whose send hooks are installed only when it is on at start.
        start(11);
        Class<?> facade = cls("com.tencent.mobileqq.activity.ChatActivityFacade");
        // Two texts of 3 and 2 characters and one sticker give 2 messages, 5 characters and 1
        // sticker on the counter.
        call(facade, "sendText", runtime(), app, "42", "你好呀");
        call(facade, "sendText", runtime(), app, "42", "hi");
        call(facade, "sendEmoticon", runtime(), app, "42", "1");
        Object drawer = make("com.tencent.mobileqq.activity.QQSettingMe");
        Activity activity = openDrawer(drawer);
        // The host's own view at this id is hidden.
        assertEquals(View.GONE, activity.findViewById(2131378164).getVisibility());
        TextView counter = activity.findViewById(2513);
        assertEquals("今日发送 2 条消息，共 5 字,表情包 1 个", counter.getText().toString());
        // One more sticker shows only after the drawer's a method runs again, taking the count
        // from 1 to 2.
        call(facade, "sendEmoticon", runtime(), app, "42", "1");
        call(drawer, "a");
        assertEquals("今日发送 2 条消息，共 5 字,表情包 2 个", counter.getText().toString());
    }

    @Test
    public void countersNeedTheirSwitchAtStartAndKeepTheOldColourForAnInvalidOne() throws Throwable {
        // No switch is on, so the send hooks are missing and nothing is counted under today's date
        // plus c.
        start();
        call(cls("com.tencent.mobileqq.activity.ChatActivityFacade"), "sendText", runtime(), app, "42", "hi");
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(0, SharedPrefUtil.get(day + "c", 1, 0));
        // Turned on after start, the switch still makes the drawer show the counter, because the
        // drawer hook itself is always installed.
        SharedPrefUtil.put(module.arrayList.get(11), true, 3);
        TextView counter = openDrawer(make("com.tencent.mobileqq.activity.QQSettingMe")).findViewById(2513);
        // The valid colour is applied and stored. The invalid #12 changes neither the text colour
        // nor the stored value, which both stay #ff0000ff.
        for (String colour : new String[]{"#ff0000ff", "#12"}) {
            counter.performLongClick();
            Dialog dialog = latestDialog();
            find(dialog.getWindow().getDecorView(), EditText.class).setText(colour);
            click(dialog, "完成");
            assertEquals(0xff0000ff, counter.getCurrentTextColor());
            assertEquals("#ff0000ff", SharedPrefUtil.get("msg_record_text_color", 2, ""));
        }
    }

    private Object openHome() throws Throwable {
        home = activity("com.tencent.mobileqq.app.QBaseActivity", null);
        // Resuming runs the top bar hook; with switch 16 on, it also leads to the head view 2250
        // that the cleaner tests use.
        Object conversation = make("com.tencent.mobileqq.activity.home.Conversation", home, runtime());
        call(conversation, "onResume");
        return conversation;
    }

    @Test
    public void hideTopBarHidesTheTitleBarAndTheAvatar() throws Throwable {
        // Switch 0 is hide_top_bar; without switch 16, no head view 2250 is added.
        start(0);
        Object conversation = openHome();
        assertEquals(View.GONE, ((View) get(conversation, "b")).getVisibility());
        assertEquals(View.GONE, ((View) get(get(conversation, "a:FrameHelperActivity"), "c")).getVisibility());
        assertNull(home.findViewById(2250));
    }

    /** Adds recent chats given as "uin:type" and gives the list that the adapter keeps. */
    private List<?> chats(Object conversation, String... chats) throws Exception {
        // The adapter has several fields named a. The live list is returned, so removals the
        // module makes later show in it.
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) get(get(conversation, "a:RecentAdapter"), "a");
        for (String chat : chats) {
            String[] parts = chat.split(":");
            list.add(make("com.tencent.mobileqq.activity.recent.data.RecentUserBaseData",
                    make("com.tencent.mobileqq.data.RecentUser", parts[0], Integer.parseInt(parts[1]))));
        }
        return list;
    }

    private List<String> uins(List<?> chats) throws Exception {
        List<String> uins = new ArrayList<>();
        for (Object chat : chats) uins.add((String) get(get(chat, "mUser"), "uin"));
        return uins;
    }

    /**
     * Clicks the view the given number of times, then moves the main looper clock on by 300 ms so
     * tasks the clicks delayed can run.
     */
    private static void tap(View view, int times) {
        for (int i = 0; i < times; i++) view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void messageCleanerClearsGroupChatsOnOneTapAndAllChatsOnTwo() throws Throwable {
        // Switch 16 is msg_cleaner; the frame is checked after a second onResume and must hold
        // three children.
        start(16);
        Object conversation = openHome();
        call(conversation, "onResume");
        assertEquals(3, ((ViewGroup) get(conversation, "a:DragFrameLayout")).getChildCount());
        ImageView head = home.findViewById(2250);
        assertEquals("10001", get(head.getDrawable(), "uin"));
        ((Set<String>) get(runtime(), "pinned")).add("1_1");
        // Chats are given as uin:type. Chats 1 and 3 are type 1, and chat 1 is also pinned as 1_1.
        List<?> chats = chats(conversation, "1:1", "2:0", "3:1", "4:3000");
        tap(head, 1);
        // One tap removes both type-1 chats, pinned or not; two taps remove the rest.
        assertEquals(List.of("2", "4"), uins(chats));
        tap(head, 2);
        assertTrue(chats.isEmpty());
    }

    @Test
    public void cleanerPromptDecidesWhetherPinnedChatsGo() throws Throwable {
        start(16);
        Object conversation = openHome();
        // With the prompt on, each clear waits for the dialog, whose checkbox decides whether
        // pinned chats go; 1_1 and 0_2 pin chats 1 and 2.
        SharedPrefUtil.put("head_del_tips", true, 3);
        ((Set<String>) get(runtime(), "pinned")).addAll(List.of("1_1", "0_2"));
        List<?> chats = chats(conversation, "1:1", "2:0", "3:1", "4:3000");
        View head = home.findViewById(2250);
        // Each row holds the prompt text, then the uins left. Round one clears type-1 chat 3 but
        // keeps pinned 1. Round two clears unpinned 4. Round three, with the box checked, clears
        // pinned 1 and 2.
        String[][] expected = {{"是否清理群消息", "1", "2", "4"}, {"是否清理所有消息", "1", "2"}, {"是否清理所有消息"}};
        for (int i = 0; i < expected.length; i++) {
            tap(head, i == 0 ? 1 : 2);
            Dialog dialog = latestDialog();
            assertNotNull(withText(dialog, expected[i][0]));
            find(dialog.getWindow().getDecorView(), CheckBox.class).setChecked(i == 2);
            click(dialog, "确定");
            assertEquals(List.of(expected[i]).subList(1, expected[i].length), uins(chats));
        }
        // The checked box of the last round is kept as head_del_attop.
        assertTrue(SharedPrefUtil.isEnable("head_del_attop"));
    }

    @Test
    public void headLongPressStoresSizeImageAndPrompt() throws Throwable {
        // Switch 16 again; a long press on the head opens its settings dialog.
        start(16);
        openHome();
        ImageView head = home.findViewById(2250);
        String image = "src/main/res/drawable/ic_launcher_round.png";
        // The first round uses a real image. The second uses an empty path, which drops the custom
        // image, so the stored path reads as the default - and the drawable is no longer a bitmap.
        for (String path : new String[]{image, ""}) {
            head.performLongClick();
            Dialog dialog = latestDialog();
            View root = dialog.getWindow().getDecorView();
            // A progress of 40 sets the head to 50 wide at once, before saving.
            find(root, SeekBar.class).setProgress(40);
            assertEquals(50, head.getLayoutParams().width);
            find(root, EditText.class).setText(path);
            find(root, CheckBox.class).setChecked(true);
            click(dialog, "保存");
            assertEquals(50, SharedPrefUtil.get("head_size", 1, 0));
            assertTrue(SharedPrefUtil.isEnable("head_del_tips"));
            assertEquals(!path.isEmpty(), SharedPrefUtil.isEnable("head_custom_image"));
            assertEquals(path.isEmpty() ? "-" : image, SharedPrefUtil.get("head_path", 2, "-"));
            assertEquals(path.isEmpty(), !(head.getDrawable() instanceof BitmapDrawable));
        }
    }
}
