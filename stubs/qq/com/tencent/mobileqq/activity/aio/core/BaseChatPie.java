/*
 * Host app stand-in: a chat screen: its activity, input box and app, in public fields that the host
 * names a (marked a__… here, see HostClassLoader).
 */
package com.tencent.mobileqq.activity.aio.core;

import android.support.v4.app.FragmentActivity;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.widget.XEditTextEx;

public class BaseChatPie {
    public FragmentActivity a__activity;
    public XEditTextEx a__input;
    public QQAppInterface a__app;

    public BaseChatPie(FragmentActivity activity, QQAppInterface app) {
        a__activity = activity;
        a__input = new XEditTextEx(activity);
        a__app = app;
    }
}
