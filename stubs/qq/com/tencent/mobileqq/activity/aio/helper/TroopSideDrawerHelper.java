/* Host app stand-in: the chat screen's helper of the group chat's side drawer. */
package com.tencent.mobileqq.activity.aio.helper;

import com.tencent.mobileqq.activity.aio.core.BaseChatPie;

public class TroopSideDrawerHelper implements ILifeCycleHelper {
    private final BaseChatPie chatPie;

    public TroopSideDrawerHelper(BaseChatPie chatPie) {
        this.chatPie = chatPie;
    }
}
