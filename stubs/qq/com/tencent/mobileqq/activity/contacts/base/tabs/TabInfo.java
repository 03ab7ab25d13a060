/* Host app stand-in: a contacts tab: its index c, view id d and title f. */
package com.tencent.mobileqq.activity.contacts.base.tabs;

public class TabInfo {
    public int c;
    public int d;
    public String f;

    public TabInfo(int index, int id, String title) {
        c = index;
        d = id;
        f = title;
    }
}
