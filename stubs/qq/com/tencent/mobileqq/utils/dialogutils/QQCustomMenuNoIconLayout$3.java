/*
 * Host app stand-in: the click listener of a long-press menu entry's view, an anonymous class in
 * the host, written here as a class of its own under the name javac gives it.
 */
package com.tencent.mobileqq.utils.dialogutils;

import android.view.View;

public class QQCustomMenuNoIconLayout$3 implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // The host runs the tapped entry's action and closes the menu here
    }
}
