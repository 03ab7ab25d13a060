/* Host app stand-in: the adapter of the recent chats a; b(entry, …) deletes an entry. */
package com.tencent.mobileqq.activity.recent;

import java.util.ArrayList;
import java.util.List;

public class RecentAdapter {
    private final List<RecentBaseData> a = new ArrayList<>();

    private void b(RecentBaseData data, String action, String from) {
        a.remove(data);
    }
}
