/* Host app stand-in: sends chat messages; with no server here, nothing leaves the app. */
package com.tencent.mobileqq.activity;

import android.content.Context;

import com.tencent.mobileqq.app.QQAppInterface;

public class ChatActivityFacade {
    public static void sendText(QQAppInterface app, Context context, String uin, String text) {
    }

    public static void sendEmoticon(QQAppInterface app, Context context, String uin, String emoticonId) {
    }
}
