/* Host app stand-in: a chat message's view, with a tail line under the bubble. */
package com.tencent.mobileqq.activity.aio;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseChatItemLayout extends LinearLayout {
    private final TextView tail;

    public BaseChatItemLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tail = new TextView(context);
        tail.setVisibility(GONE);
        addView(tail);
    }

    public void setTailMessage(boolean show, CharSequence text, View.OnClickListener listener) {
        tail.setText(text);
        tail.setOnClickListener(listener);
        tail.setVisibility(show ? VISIBLE : GONE);
    }
}
