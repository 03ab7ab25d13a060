/*
 * Installs the module's hooks into the host app's process. handleLoadPackage acts only for the
 * host package: it records the host's class loader and hooks the host application's onCreate. That
 * callback sets up the shared preferences, installs every other hook and may start the daily
 * clock-in timer. Hook callbacks are built with this instance, so they can read its contexts, look
 * up host classes through getClass and show toasts. The preference store and the key list must be
 * in SharedPrefUtil before hookAll runs, because some hooks are chosen or configured from switch
 * values read at install time.
 */
package com.quabeza.q;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.quabeza.q.hook.AddTroopSettingItem;
import com.quabeza.q.hook.ChatItemAddImageLink;
import com.quabeza.q.hook.ChatItemLongClick;
import com.quabeza.q.hook.ChatItemShowQQUin;
import com.quabeza.q.hook.ContactsTabs;
import com.quabeza.q.hook.CustomAtText;
import com.quabeza.q.hook.ForwardMsg;
import com.quabeza.q.hook.MemberCard;
import com.quabeza.q.hook.MsgRecord;
import com.quabeza.q.hook.MsgRecord2;
import com.quabeza.q.hook.NotLoadBigImage;
import com.quabeza.q.hook.NullResult;
import com.quabeza.q.hook.PlusPanel;
import com.quabeza.q.hook.QzoneAd;
import com.quabeza.q.hook.SettingMe;
import com.quabeza.q.hook.ShortcutBar;
import com.quabeza.q.hook.SplashImage;
import com.quabeza.q.hook.TopBar;
import com.quabeza.q.hook.TroopMemberLevel;
import com.quabeza.q.hook.UrlLink;
import com.quabeza.q.util.ReflectUtil;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The module's entry, named in assets/xposed_init. In the host app it waits for the host's
 * application to start, then sets up the settings and hooks the host's methods.
 */
public class MainHook implements IXposedHookLoadPackage {
    /**
     * The host's class loader from handleLoadPackage. hook and getClass resolve every host class
     * name through it, so it must be set before either is called.
     */
    public ClassLoader classLoader;
    /**
     * The host application, set in the onCreate hook. showQQToast, getMyUin and troopClock's task
     * dereference it, so they fail with a NullPointerException before it is set.
     */
    public Context qContext;
    /**
     * A Context for the module's own package, made from the host's with CONTEXT_IGNORE_SECURITY.
     */
    public Context hContext;
    /**
     * A host helper class looked up once at start, kept public for the hook callbacks that receive
     * this instance.
     */
    public Class<?> hClass;
    // The preference key of each switch, at the switch's index in MyAdapter
    public ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(
            "hide_top_bar", "hide_setting_me", "contacts_tabs", "hide_troop_level", "emoji_options",
            "chat_long_click", "image_link", "show_qq_uin", "qzone_ad", "forward_msg",
            "splash_image", "msg_record", "url_link", "troop_clock", "shortcut_bar",
            "not_load_big_image", "msg_cleaner", "member_card", "plus_panel", "custom_at_text"));
    /**
     * Set by troopClock to a daemon Timer; each call to troopClock makes a new one.
     */
    public Timer timer;

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
        // Every other package gets no hooks at all.
        if (!lpparam.packageName.equals("com.tencent.mobileqq")) return;
        classLoader = lpparam.classLoader;
        // The callback runs after the host's own onCreate, so the application is a working Context
        // by the time it is used.
        hook("com.tencent.common.app.BaseApplication", "onCreate", new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                qContext = (Context) param.thisObject;
                hContext = qContext.createPackageContext("com.quabeza.q", Context.CONTEXT_IGNORE_SECURITY);
                // Both assignments come before hookAll, which reads switches 4, 10 and 11 while
                // installing.
                SharedPrefUtil.sharedPreferences = qContext.getSharedPreferences("quabeza", Context.MODE_PRIVATE);
                SharedPrefUtil.arrayList = arrayList;
                // Qualified with MainHook.this because, inside the anonymous hook class, the
                // inherited no-argument getClass would hide the one-argument method.
                hClass = MainHook.this.getClass("com.tencent.mobileqq.activity.aio.helper.MemberCardStealthHelper");
                hookAll();
                // Index 13 in arrayList is troop_clock.
                if (SharedPrefUtil.isEnable(13)) troopClock();
            }
        });
    }

    /**
     * findAndHookMethod throws when a class or method can't be found, so a missing target stops
     * all later hooks in this list and also the troop clock in the caller.
     */
    private void hookAll() {
        String app = "com.tencent.mobileqq.app.QQAppInterface";
        String chatFacade = "com.tencent.mobileqq.activity.ChatActivityFacade";
        String bubbleBuilder = "com.tencent.mobileqq.activity.aio.BaseBubbleBuilder";
        String linkHandler = "com.tencent.mobileqq.text.LinkHandler";
        String resultRecord = "com.tencent.mobileqq.selectmember.ResultRecord";
        hook("com.tencent.mobileqq.activity.QQSettingMe", "init", Activity.class, new SettingMe(this));
        hook("com.tencent.mobileqq.activity.home.Conversation", "onResume", new TopBar(this));
        hook("com.tencent.mobileqq.activity.contacts.base.tabs.ContactsTabs", "init", new ContactsTabs(this));
        hook("com.tencent.mobileqq.troop.widget.TroopMemberLevelView", "setLevel", "com.tencent.mobileqq.troop.widget.TroopMemberLevelInfo", new TroopMemberLevel());
        // The switch is read once here and fixed inside the callback, so a change takes effect
        // only at the next start.
        hook("com.tencent.mobileqq.emoticonview.EmoticonPanel", "addOptions", new NullResult(SharedPrefUtil.isEnable(4)));
        // Parameter types may be given as class names, which XposedHelpers resolves through the
        // host class loader.
        hook("com.tencent.mobileqq.utils.dialogutils.QQCustomMenu", "a", int.class, String.class, int.class, new ChatItemLongClick());
        hook(bubbleBuilder, "buildMenu", "com.tencent.mobileqq.utils.dialogutils.QQCustomMenu", "com.tencent.mobileqq.data.MessageForPic", new ChatItemAddImageLink(this));
        hook(bubbleBuilder, "getView", int.class, Context.class, "com.tencent.mobileqq.data.MessageRecord", new ChatItemShowQQUin(this));
        hook("com.tencent.mobileqq.qzone.QzonePluginLoader", "getPluginClassLoader", new QzoneAd());
        // The number tells ForwardMsg which list it hooked: 1 for recent chats, 2 for friends, 3
        // for the troop list.
        hook("com.tencent.mobileqq.forward.ForwardRecentList", "a", resultRecord, new ForwardMsg(1, this));
        hook("com.tencent.mobileqq.forward.ForwardFriendList", "a", resultRecord, new ForwardMsg(2, this));
        hook("com.tencent.mobileqq.forward.ForwardTroopList", "a", resultRecord, new ForwardMsg(3, this));
        // UrlLink(1) handles the click path and UrlLink(2) the open path of the same handler
        // class.
        hook(linkHandler, "onClick", View.class, String.class, new UrlLink(1));
        hook(linkHandler, "open", Context.class, int.class, String.class, new UrlLink(2));
        hook("com.tencent.mobileqq.activity.TroopSettingActivity", "initView", new AddTroopSettingItem(this));
        hook("com.tencent.mobileqq.activity.aio.helper.ShortcutBarHelper", "show", new ShortcutBar());
        hook("com.tencent.mobileqq.transfile.PicDownloader", "download", new NotLoadBigImage(this));
        hook("com.tencent.mobileqq.activity.aio.panel.PlusPanel", "setItems", List.class, new PlusPanel());
        hook("com.tencent.mobileqq.activity.aio.core.BaseTroopChatPie$5", "run", new CustomAtText(this));
        hook("com.tencent.mobileqq.activity.aio.core.helper.CoreHelperProvider", "createHelpers", "com.tencent.mobileqq.activity.aio.core.BaseChatPie", new MemberCard(this));
        // These hooks check no switch themselves, so they are installed only when it is on
        if (SharedPrefUtil.isEnable(10)) {
            hook("com.tencent.mobileqq.splash.SplashImageLoader", "open", String.class, new SplashImage(this));
        }
        if (SharedPrefUtil.isEnable(11)) {
            hook(chatFacade, "sendText", app, Context.class, String.class, String.class, new MsgRecord());
            hook(chatFacade, "sendEmoticon", app, Context.class, String.class, String.class, new MsgRecord2());
        }
    }

    /**
     * The last varargs element must be the callback; the ones before it are the parameter types,
     * given as Class objects or as names.
     */
    private void hook(String className, String methodName, Object... parameterTypesAndCallback) {
        XposedHelpers.findAndHookMethod(className, classLoader, methodName, parameterTypesAndCallback);
    }

    public Class<?> getClass(String className) {
        return XposedHelpers.findClass(className, classLoader);
    }

    public void showQQToast(String text) {
        Toast.makeText(qContext, text, Toast.LENGTH_SHORT).show();
    }

    public String getMyUin() {
        // Calls the host's getRuntime on the application, then getAccount on the runtime it
        // returns; a null runtime ends in a NullPointerException.
        Object runtime = ReflectUtil.invokeMethod(ReflectUtil.getMethod(qContext.getClass(), "getRuntime", getClass("mqq.app.AppRuntime"), 1), qContext);
        return (String) ReflectUtil.invokeMethod(ReflectUtil.getMethod(runtime.getClass(), "getAccount", String.class, 1), runtime);
    }

    /**
     * Clocks in each group of troop_clock_uin ("uin,uin,") at troop_clock_time ("HH:mm") and then
     * every day; a time already past today clocks in at once.
     */
    public void troopClock() {
        // The stored time must be two numbers joined by a colon, as "08:30". Anything else makes
        // parseInt or the array index throw, and then no timer starts.
        String[] time = ((String) SharedPrefUtil.get("troop_clock_time", 2, "00:00")).split(":");
        // Today's date at the stored time; the milliseconds stay those of now.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        calendar.set(Calendar.SECOND, 0);
        // Invoked below with a null target, so the found method must be static.
        final Method clockIn = ReflectUtil.getMethod(getClass("com.tencent.mobileqq.troop.clockin.TroopClockInHandler"), "clockIn", 2);
        // A daemon timer, so it never keeps the process alive.
        timer = new Timer(true);
        // With a fixed rate, a first time already past today runs once right away. Set to 08:00
        // and started at 09:30, it clocks in now, then at 08:00 on each following day; the period
        // is 86,400,000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The list is read on every run, so edits apply at the next clock-in. split drops
                // a trailing empty item, and the check skips the single empty item that an empty
                // string gives.
                for (String troopUin : ((String) SharedPrefUtil.get("troop_clock_uin", 2, "")).split(",")) {
                    if (!troopUin.equals(""))
                        ReflectUtil.invokeMethod(clockIn, null, troopUin, getMyUin());
                }
            }
        }, calendar.getTime(), 24 * 60 * 60 * 1000);
    }
}
