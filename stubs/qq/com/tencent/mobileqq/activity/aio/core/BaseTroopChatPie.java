/* Host app stand-in: a group chat screen; its activity's intent holds the group's "uin". */
package com.tencent.mobileqq.activity.aio.core;

import android.support.v4.app.FragmentActivity;

import com.tencent.mobileqq.app.QQAppInterface;

public class BaseTroopChatPie extends BaseChatPie {
    public BaseTroopChatPie(FragmentActivity activity, QQAppInterface app) {
        super(activity, app);
    }
}
