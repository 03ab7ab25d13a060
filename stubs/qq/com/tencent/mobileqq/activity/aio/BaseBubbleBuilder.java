/* Host app stand-in: builds a chat message's view and its long-press menu. */
package com.tencent.mobileqq.activity.aio;

import android.content.Context;

import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenu;

public class BaseBubbleBuilder {
    public BaseChatItemLayout getView(int position, Context context, MessageRecord message) {
        return new BaseChatItemLayout(context);
    }

    public void buildMenu(QQCustomMenu menu, MessageForPic message) {
        menu.a(1, "复制", 0);
        menu.a(2, "转发", 0);
        menu.a(3, "收藏", 0);
    }
}
