/*
 * Host app stand-in: a group's settings screen for the intent's "troop_uin"; initView lists its 13
 * setting rows. Fields named a in the host are marked a__… here (see HostClassLoader).
 */
package com.tencent.mobileqq.activity;

import android.widget.LinearLayout;

import com.tencent.mobileqq.app.QBaseActivity;
import com.tencent.mobileqq.troopinfo.TroopInfoData;
import com.tencent.mobileqq.widget.FormSimpleItem;

public class TroopSettingActivity extends QBaseActivity {
    private TroopInfoData a__troopInfo;
    private LinearLayout a__layout;

    public void initView() {
        a__troopInfo = new TroopInfoData(getIntent().getStringExtra("troop_uin"));
        a__layout = new LinearLayout(this);
        a__layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 1; i <= 13; i++) {
            FormSimpleItem item = new FormSimpleItem(this, null);
            item.setLeftText("群设置 " + i);
            a__layout.addView(item);
        }
        setContentView(a__layout);
    }
}
