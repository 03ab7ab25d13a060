/* Host app stand-in: the panel behind a chat's + button; setItems shows the given entries. */
package com.tencent.mobileqq.activity.aio.panel;

import java.util.List;

public class PlusPanel {
    public List<PlusPanelItem> items;

    public void setItems(List<PlusPanelItem> items) {
        this.items = items;
    }
}
