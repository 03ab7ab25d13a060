/*
 * Host app stand-in: the host's dialog. The host inflates its dialog layout in setContentView; the
 * stand-in builds the same parts: title, message, the edit field dialogEdit and checkBox (both
 * hidden until used), added views, then the buttons, each of which calls its listener and closes
 * the dialog.
 */
package com.tencent.mobileqq.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QQCustomDialog extends Dialog {
    private final LinearLayout body;
    private final TextView title;
    private final TextView message;
    private final EditText dialogEdit;
    private final CheckBox checkBox;
    private final LinearLayout buttons;

    public QQCustomDialog(Context context, int theme) {
        super(context);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        title = add(new TextView(context));
        message = add(new TextView(context));
        dialogEdit = add(new EditText(context));
        checkBox = add(new CheckBox(context));
        buttons = new LinearLayout(context);
        body.addView(buttons);
    }

    private <T extends View> T add(T view) {
        view.setVisibility(View.GONE);
        body.addView(view);
        return view;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(body);
    }

    public QQCustomDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public QQCustomDialog setMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        return this;
    }

    public QQCustomDialog setCheckBox(String text, boolean checked, OnClickListener listener) {
        checkBox.setText(text);
        checkBox.setChecked(checked);
        checkBox.setVisibility(View.VISIBLE);
        return this;
    }

    public QQCustomDialog addView(View view) {
        body.addView(view, body.indexOfChild(buttons));
        return this;
    }

    public QQCustomDialog setPositiveButton(String text, OnClickListener listener) {
        return addButton(text, listener, BUTTON_POSITIVE);
    }

    public QQCustomDialog setNegativeButton(String text, OnClickListener listener) {
        return addButton(text, listener, BUTTON_NEGATIVE);
    }

    private QQCustomDialog addButton(String text, final OnClickListener listener, final int which) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this, which);
            dismiss();
        });
        buttons.addView(button);
        return this;
    }
}
