/* Host app stand-in: a recent chats entry of a friend or a group, mUser. */
package com.tencent.mobileqq.activity.recent.data;

import com.tencent.mobileqq.activity.recent.RecentBaseData;
import com.tencent.mobileqq.data.RecentUser;

public class RecentUserBaseData extends RecentBaseData {
    public final RecentUser mUser;

    public RecentUserBaseData(RecentUser user) {
        mUser = user;
    }
}
