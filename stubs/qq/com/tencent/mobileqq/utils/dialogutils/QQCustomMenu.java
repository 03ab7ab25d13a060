/* Host app stand-in: a chat message's long-press menu; a(id, title, icon) adds an entry. */
package com.tencent.mobileqq.utils.dialogutils;

import java.util.LinkedHashMap;
import java.util.Map;

public class QQCustomMenu {
    public final Map<Integer, String> items = new LinkedHashMap<>();

    public void a(int id, String title, int icon) {
        items.put(id, title);
    }
}
