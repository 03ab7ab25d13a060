/*
 * Checks the chat-screen hooks one switch at a time. Each test starts the host with a single
 * switch index from MainHook.arrayList, builds host objects with make, and runs their methods
 * through call so the installed hook applies. It then reads fields, views, the clipboard, started
 * intents, toasts or dialogs to see the hook's effect.
 */
package com.quabeza.q;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quabeza.q.util.SharedPrefUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatTest extends HostTest {
    @Test
    public void groupTitleEffectsClearTheLevelText() throws Throwable {
        // Switch 3 is hide_troop_level; the level info carries a title text that the hook must
        // leave out of the view.
        start(3);
        TextView level = (TextView) make("com.tencent.mobileqq.troop.widget.TroopMemberLevelView", app);
        call(level, "setLevel", make("com.tencent.mobileqq.troop.widget.TroopMemberLevelInfo", "LV9 群主"));
        assertEquals("", level.getText().toString());
    }

    @Test
    public void emojiOptionsAreSkipped() throws Throwable {
        // Switch 4 is emoji_options, passed to NullResult at install time, so the original
        // addOptions is skipped and the options list stays empty.
        start(4);
        Object panel = make("com.tencent.mobileqq.emoticonview.EmoticonPanel");
        call(panel, "addOptions");
        assertEquals(List.of(), get(panel, "options"));
    }

    @Test
    public void longPressMenuLeavesOutFiveEntries() throws Throwable {
        // Switch 5 is chat_long_click. Of the seven titles added with ids 0 to 6, only the first
        // and the last remain in the menu map.
        start(5);
        Object menu = make("com.tencent.mobileqq.utils.dialogutils.QQCustomMenu");
        String[] titles = {"复制", "一起写", "私聊", "截图", "相关表情", "待办", "转发"};
        for (int i = 0; i < titles.length; i++) call(menu, "a", i, titles[i], 0);
        assertEquals(List.of("复制", "转发"), new ArrayList<>(((Map<?, ?>) get(menu, "items")).values()));
    }

    @Test
    public void imageLinkEntryCopiesThePicturesLink() throws Throwable {
        start(6);
        Object menu = make("com.tencent.mobileqq.utils.dialogutils.QQCustomMenu");
        // Two pictures build the same menu. The copied link holds the md5 of the second, so the
        // later buildMenu decides what entry 2222 copies.
        for (String md5 : new String[]{"OLD999", "ABC123"})
            call(make("com.tencent.mobileqq.activity.aio.BaseBubbleBuilder"), "buildMenu", menu,
                    make("com.tencent.mobileqq.data.MessageForPic", "42", 0L, md5));
        assertEquals("图片直链", ((Map<?, ?>) get(menu, "items")).get(2222));
        Object listener = make("com.tencent.mobileqq.utils.dialogutils.QQCustomMenuNoIconLayout$3");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        int[] copies = {0};
        clipboard.addPrimaryClipChangedListener(() -> copies[0]++);
        // A view with no id must not copy anything; only id 2222 counts as the module's entry.
        View entry = new View(app);
        call(listener, "onClick", entry);
        assertFalse(clipboard.hasPrimaryClip());
        entry.setId(2222);
        call(listener, "onClick", entry);
        assertEquals("http://gchat.qpic.cn/gchatpic_new/0/0-0-ABC123/0", clipboard.getPrimaryClip().getItemAt(0).getText());
        // Exactly one clipboard change, from the second click.
        assertEquals(1, copies[0]);
    }

    @Test
    public void chatItemsShowTheSenderAndTime() throws Throwable {
        // Switch 7 is show_qq_uin.
        start(7);
        View item = (View) call(make("com.tencent.mobileqq.activity.aio.BaseBubbleBuilder"), "getView", 0, app,
                make("com.tencent.mobileqq.data.MessageRecord", "42", 1700000000L));
        // The record's time 1700000000 is in seconds. The expected text formats it times 1000 as
        // milliseconds in the default time zone, with two spaces between the sender part and the
        // time part.
        String time = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(1700000000000L));
        assertEquals("QQ:42  Time:" + time, find(item, TextView.class).getText().toString());
    }

    @Test
    public void linksOutsideTheListOpenInTheBrowser() throws Throwable {
        // Switch 12 is url_link; the stored list "qq.com," holds the only domain kept inside the
        // host.
        start(12);
        SharedPrefUtil.put("urls", "qq.com,", 2);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Class<?> links = cls("com.tencent.mobileqq.text.LinkHandler");
        // A link outside the list starts an ACTION_VIEW intent with the same URL.
        call(links, "onClick", new View(chat), "https://example.com/a");
        Intent browser = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/a", browser.getDataString());
        // im.qq.com ends in the listed domain, so it opens in the host's page with the URL as the
        // "url" extra.
        call(links, "onClick", new View(chat), "https://im.qq.com/");
        assertEquals("https://im.qq.com/", shadowOf(chat).getNextStartedActivity().getStringExtra("url"));
        // Through the open path, the same listed link is still sent out as ACTION_VIEW.
        call(links, "open", chat, 0, "https://im.qq.com/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(chat).getNextStartedActivity().getAction());
    }

    @Test
    public void shortcutBarIsNotShown() throws Throwable {
        // Switch 14 is shortcut_bar; the helper's shown flag must stay false after show.
        start(14);
        Object bar = make("com.tencent.mobileqq.activity.aio.helper.ShortcutBarHelper");
        call(bar, "show");
        assertFalse((Boolean) get(bar, "shown"));
    }

    @Test
    public void imagesOfAMebibyteOrMoreAreNotLoaded() throws Throwable {
        // Switch 15 is not_load_big_image. The local server on a free port answers /big with a
        // declared length of 3 << 20 = 3145728 bytes and no body, and any other path with the
        // three bytes abc.
        start(15);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean big = exchange.getRequestURI().getPath().equals("/big");
            exchange.sendResponseHeaders(200, big ? 3L << 20 : 3);
            if (!big) exchange.getResponseBody().write("abc".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertArrayEquals("abc".getBytes(), (byte[]) call(make("com.tencent.mobileqq.transfile.PicDownloader", new URL(base + "/small")), "download"));
            Object big = make("com.tencent.mobileqq.transfile.PicDownloader", new URL(base + "/big"));
            // The big picture gives null, and with the notice off no toast is made.
            assertNull(call(big, "download"));
            assertNull(ShadowToast.getTextOfLatestToast());

            // With the notice on, the host's download thread returns at once and the toast shows on the main thread
            SharedPrefUtil.put("need_show_not_load_toast", true, 3);
            // Starts as a string, so a thread that never ends leaves a non-null value and fails
            // the check.
            Object[] result = {"not run"};
            Thread download = new Thread(() -> {
                try {
                    result[0] = call(big, "download");
                } catch (Throwable t) {
                    result[0] = t;
                }
            });
            download.start();
            // Waits at most ten seconds for the download to return.
            download.join(10000);
            assertNull(result[0]);
            // Runs the main looper so the toast posted from the download thread is made.
            shadowOf(Looper.getMainLooper()).idle();
            // 3145728 bytes divided by 1048576 gives the 3.0 in the toast text.
            assertEquals("已拦截大图片3.0M", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void plusPanelKeepsTheTenListedEntries() throws Throwable {
        // Switch 18 is plus_panel. Of the seventeen labels, the ten in keep must be left, in their
        // original order.
        start(18);
        String[] keep = {"图片", "拍摄", "语音通话", "视频通话", "分享屏幕", "文件", "位置", "收藏", "红包", "转账"};
        String[] labels = {"图片", "戳一戳", "拍摄", "礼物", "投票", "语音通话", "视频通话", "分享屏幕", "群课堂",
                "文件", "位置", "收藏", "匿名", "热图", "红包", "转账", "一起听歌"};
        List<Object> items = new ArrayList<>();
        for (String label : labels) items.add(make("com.tencent.mobileqq.activity.aio.panel.PlusPanelItem", label));
        Object panel = make("com.tencent.mobileqq.activity.aio.panel.PlusPanel");
        call(panel, "setItems", items);
        List<Object> kept = new ArrayList<>();
        // Field a of each item holds its label.
        for (Object item : (List<?>) get(panel, "items")) kept.add(get(item, "a"));
        assertEquals(List.of(keep), kept);
    }

    @Test
    public void customAtTextInsertsTheTypedMention() throws Throwable {
        // Switch 19 is custom_at_text. The activity's uin extra is 9000, and the runnable is built
        // for member 123.
        start(19);
        Activity chat = activity("android.support.v4.app.FragmentActivity", new Intent().putExtra("uin", "9000"));
        Object chatPie = make("com.tencent.mobileqq.activity.aio.core.BaseTroopChatPie", chat, runtime());
        // The chat pie has several fields named a; the type name picks the input box.
        EditText input = (EditText) get(chatPie, "a:XEditTextEx");
        for (boolean everyone : new boolean[]{false, true}) {
            input.setText("hi");
            // Cleared each round so the count of shown dialogs covers only this run.
            ShadowDialog.reset();
            call(make("com.tencent.mobileqq.activity.aio.core.BaseTroopChatPie$5", chatPie, "123"), "run");
            Dialog dialog = latestDialog();
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            find(dialog.getWindow().getDecorView(), EditText.class).setText("大家");
            find(dialog.getWindow().getDecorView(), CheckBox.class).setChecked(everyone);
            click(dialog, "完成");
            // The typed name goes in front of the existing text as an at-mention followed by a
            // space.
            assertEquals("@大家 hi", input.getText().toString());
            Object[] spans = input.getText().getSpans(0, input.length(), cls("com.tencent.mobileqq.troop.text.AtTroopMemberSpan"));
            // With the checkbox on, the span points at uin 0; with it off, at the member 123 given
            // to the runnable.
            assertEquals(everyone ? "0" : "123", get(spans[0], "uin"));
        }
    }
}
