/*
 * Host app stand-in: the contacts screen's tabs. init sets up the list a of TabInfo and the arrays
 * a of their titles and view ids (fields marked a__… here, see HostClassLoader).
 */
package com.tencent.mobileqq.activity.contacts.base.tabs;

import java.util.ArrayList;

public class ContactsTabs {
    private ArrayList<TabInfo> a__tabs = new ArrayList<>();
    public String[] a__titles;
    public int[] a__ids;

    public void init() {
        a__titles = new String[]{"好友", "分组", "群聊", "设备", "通讯录", "公众号"};
        a__ids = new int[]{2131365247, 2131365249, 2131365254, 2131365250, 2131365251, 2131365252};
        for (int i = 0; i < a__titles.length; i++) {
            a__tabs.add(new TabInfo(i, a__ids[i], a__titles[i]));
        }
    }
}
