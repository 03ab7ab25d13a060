/* Host app stand-in: an entry of the + panel; a is its label. */
package com.tencent.mobileqq.activity.aio.panel;

public class PlusPanelItem {
    private final String a;

    public PlusPanelItem(String a) {
        this.a = a;
    }
}
