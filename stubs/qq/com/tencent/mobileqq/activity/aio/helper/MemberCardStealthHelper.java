/* Host app stand-in: the chat screen's helper of the group member explorer. */
package com.tencent.mobileqq.activity.aio.helper;

import com.tencent.mobileqq.activity.aio.core.BaseChatPie;

public class MemberCardStealthHelper implements ILifeCycleHelper {
    private final BaseChatPie chatPie;

    public MemberCardStealthHelper(BaseChatPie chatPie) {
        this.chatPie = chatPie;
    }
}
