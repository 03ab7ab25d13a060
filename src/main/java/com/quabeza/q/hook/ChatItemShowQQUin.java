/*
 * When SharedPrefUtil.isEnable(7) is true, runs after the host builds a chat item layout and sets
 * a tail line on it showing the sender uin and the message time.
 */
package com.quabeza.q.hook;

import android.view.View;

import com.quabeza.q.MainHook;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatItemShowQQUin extends XC_MethodHook {
    private MainHook mainHook;

    public ChatItemShowQQUin(MainHook mainHook) {
        this.mainHook = mainHook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        if (SharedPrefUtil.isEnable(7)) {

            Object ChatMsgObj = param.args[2];
            Class MessageClass = ChatMsgObj.getClass();
            // getField finds public fields, inherited ones included, so any message subclass with
            // public time and senderuin fields works.
            Field time = MessageClass.getField("time");
            // time holds seconds, so it is multiplied by 1000L to get the milliseconds Date
            // expects. For example, 90 becomes 90000 ms.
            long timeVal = (Long) time.get(ChatMsgObj);
            Field senderuin = MessageClass.getField("senderuin");
            String senderuinVal = (String) senderuin.get(ChatMsgObj);
            Class BaseChatItemLayout = mainHook.getClass("com.tencent.mobileqq.activity.aio.BaseChatItemLayout");
            Object itemLayout = param.getResult();
            Method setTailMessage = BaseChatItemLayout.getMethod("setTailMessage", boolean.class, CharSequence.class, View.OnClickListener.class);
            // The returned layout must be a BaseChatItemLayout for this invoke to succeed. The
            // time is formatted as MM-dd HH:mm:ss in the device's default time zone.
            setTailMessage.invoke(itemLayout, true, "QQ:" + senderuinVal + "  Time:" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(timeVal * 1000L)), null);

        }
    }
}
