/*
 * Host app stand-in: a settings row with a text and a switch; the host names both getters a
 * (marked a__… here, see HostClassLoader).
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.widget.Switch;

public class FormSwitchItem extends LinearLayout {
    private final TextView text;
    private final Switch switchView;

    public FormSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new Switch(context);
        addView(switchView);
    }

    public void setBgType(int type) {
        // The host picks the row's background by its place in the group (first, middle, last)
    }

    public void setText(CharSequence text) {
        this.text.setText(text);
    }

    public TextView a__text() {
        return text;
    }

    public Switch a__switch() {
        return switchView;
    }
}
