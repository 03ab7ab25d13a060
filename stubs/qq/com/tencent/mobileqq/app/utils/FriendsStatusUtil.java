/* Host app stand-in: tells whether a chat is pinned to the top. */
package com.tencent.mobileqq.app.utils;

import com.tencent.mobileqq.app.QQAppInterface;

public class FriendsStatusUtil {
    public static boolean a(QQAppInterface app, String uin, int type) {
        return app.pinned.contains(type + "_" + uin);
    }
}
