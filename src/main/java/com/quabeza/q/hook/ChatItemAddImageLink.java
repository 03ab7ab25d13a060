/*
 * When SharedPrefUtil.isEnable(6) is true, runs after the host builds a long-press menu for a
 * picture message. It adds a menu entry with id 2222 and hooks the host menu's click handler so
 * that clicking the entry copies a picture URL, built from the message's md5, to the clipboard.
 * The clickHook field holds the single click hook currently installed, and each new menu replaces
 * it.
 */
package com.quabeza.q.hook;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.quabeza.q.MainHook;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ChatItemAddImageLink extends XC_MethodHook {
    private MainHook mainHook;
    /**
     * Holds the click hook for the most recently built menu, or null before any menu has been
     * built.
     */
    private XC_MethodHook.Unhook clickHook;

    public ChatItemAddImageLink(MainHook mainHook) {
        this.mainHook = mainHook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        if (SharedPrefUtil.isEnable(6)) {
            Object MessageForPic = param.args[1];//MessageForPic
            Class MessageClass = MessageForPic.getClass();
            // getDeclaredField finds only fields declared on the runtime class itself, so args[1]
            // must be a class that declares md5 directly.
            Field md5 = MessageClass.getDeclaredField("md5");
            Object md5Str = md5.get(MessageForPic);
            String picUrl = "http://gchat.qpic.cn/gchatpic_new/0/0-0-" + md5Str + "/0";

            Object menuItem = param.args[0];//MenuItem
            final Method addItem = menuItem.getClass().getDeclaredMethod("a", int.class, String.class, int.class);
            // The id 2222 given here is the view id the click hook checks for.
            addItem.invoke(menuItem, 2222, "图片直链", 2130839007);

            // The click hook is registered every time a menu is built, and the previous menu's
            // click hook is taken off first, so one click copies one link.
            if (clickHook != null)
                clickHook.unhook();
            clickHook = XposedHelpers.findAndHookMethod("com.tencent.mobileqq.utils.dialogutils.QQCustomMenuNoIconLayout$3", this.mainHook.classLoader, "onClick", View.class, new XC_MethodHook() {
                @Override
                protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    View view = (View) param.args[0];
                    // Clicks on other entries fall through untouched, since setResult is never
                    // called and the host onClick still runs for every click.
                    if (view.getId() == 2222) {
                        if (!picUrl.equals("")) {
                            ClipboardManager clipboardManager = (ClipboardManager) mainHook.qContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The current time in milliseconds serves only as the clip's label,
                            // while the URL is the clip's text.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(String.valueOf(System.currentTimeMillis()), picUrl));
                        }
                    }
                }});

        }
    }
}
