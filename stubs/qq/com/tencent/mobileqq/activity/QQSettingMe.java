/*
 * Host app stand-in: the side drawer. init builds it in the activity under the root a: a header of
 * rows in RelativeLayouts, the menu list 2131371397 and, in a FrameLayout, the status area
 * 2131378164. a() refreshes the drawer's account data.
 */
package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.ViewGroup;

public class QQSettingMe {
    private ViewGroup a;

    public void init(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int[] headerIds = {2131372100, 2131363411, 2131367456};
        String[] headerTexts = {"我的收藏", "我的文件", "我的资料"};
        for (int i = 0; i < headerIds.length; i++) {
            RelativeLayout cell = new RelativeLayout(activity);
            item(cell, headerIds[i], headerTexts[i]);
            root.addView(cell);
        }
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setId(2131371397);
        int[] menuIds = {2131372080, 2131373542, 2131372106, 2131365492, 2131372110, 2131381835, 2131370682, 2131372107};
        String[] menuTexts = {"电脑设置", "微云", "钱包", "相册", "企点", "表情", "会员", "装扮"};
        for (int i = 0; i < menuIds.length; i++) {
            item(menu, menuIds[i], menuTexts[i]);
        }
        root.addView(menu);
        FrameLayout status = new FrameLayout(activity);
        RelativeLayout statusArea = new RelativeLayout(activity);
        statusArea.setId(2131378164);
        item(statusArea, 0, "编辑个性签名");
        status.addView(statusArea);
        root.addView(status);
        a = root;
        activity.setContentView(root);
    }

    public void a() {
        // The host reloads the account's data shown in the drawer here
    }

    private static void item(ViewGroup parent, int id, String text) {
        TextView item = new TextView(parent.getContext());
        if (id != 0) item.setId(id);
        item.setText(text);
        parent.addView(item);
    }
}
