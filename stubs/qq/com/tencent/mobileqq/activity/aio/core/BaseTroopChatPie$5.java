/*
 * Host app stand-in: a group chat's handler that asks how to @ the member a; an anonymous class in
 * the host, written here as a class of its own under the name and outer field that javac gives it.
 */
package com.tencent.mobileqq.activity.aio.core;

import com.tencent.mobileqq.utils.QQCustomDialog;

public class BaseTroopChatPie$5 implements Runnable {
    private final BaseTroopChatPie this$0;
    private final String a;

    public BaseTroopChatPie$5(BaseTroopChatPie chatPie, String uin) {
        this$0 = chatPie;
        a = uin;
    }

    @Override
    public void run() {
        QQCustomDialog dialog = new QQCustomDialog(this$0.a__activity, 0);
        dialog.setContentView(0);
        dialog.setTitle("@" + a);
        dialog.show();
    }
}
