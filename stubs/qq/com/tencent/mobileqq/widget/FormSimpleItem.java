/* Host app stand-in: a settings row: a left text a() and an arrow that a(true) shows. */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FormSimpleItem extends LinearLayout {
    private final TextView left;
    private final TextView arrow;

    public FormSimpleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = new TextView(context);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrow = new TextView(context);
        arrow.setText(">");
        arrow.setVisibility(GONE);
        addView(arrow);
    }

    public void setBgType(int type) {
        // The host picks the row's background by its place in the group (first, middle, last)
    }

    public void a(boolean showArrow) {
        arrow.setVisibility(showArrow ? VISIBLE : GONE);
    }

    public void setLeftText(CharSequence text) {
        left.setText(text);
    }

    public TextView a() {
        return left;
    }
}
