/*
 * Host app stand-in: the home screen's chat list. It builds what the module reads: the title bar b,
 * the recent chats' adapter, and the DragFrameLayout that holds the screen and the avatar view of
 * FrameHelperActivity; onResume shows the title bar again. Fields named a in the host are marked
 * a__… here (see HostClassLoader).
 */
package com.tencent.mobileqq.activity.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.recent.RecentAdapter;
import com.tencent.mobileqq.activity.recent.cur.DragFrameLayout;
import com.tencent.mobileqq.app.FrameHelperActivity;
import com.tencent.mobileqq.app.QBaseActivity;

import mqq.app.AppRuntime;

public class Conversation {
    private FrameHelperActivity a__frameHelper;
    private RecentAdapter a__adapter;
    private DragFrameLayout a__dragFrameLayout;
    public AppRuntime a__app;
    private RelativeLayout b;
    private QBaseActivity activity;

    public Conversation(QBaseActivity activity, AppRuntime app) {
        this.activity = activity;
        a__app = app;
        a__adapter = new RecentAdapter();
        a__dragFrameLayout = new DragFrameLayout(activity);
        b = new RelativeLayout(activity);
        TextView title = new TextView(activity);
        title.setText("消息");
        b.addView(title);
        a__dragFrameLayout.addView(b);
        View avatar = new View(activity);
        a__dragFrameLayout.addView(avatar, 96, 96);
        a__frameHelper = new FrameHelperActivity(avatar);
        activity.setContentView(a__dragFrameLayout);
    }

    public void onResume() {
        b.setVisibility(View.VISIBLE);
    }

    public QBaseActivity a() {
        return activity;
    }
}
