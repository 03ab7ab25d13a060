/* Host app stand-in: the frame that holds the home screen. */
package com.tencent.mobileqq.activity.recent.cur;

import android.content.Context;
import android.widget.FrameLayout;

public class DragFrameLayout extends FrameLayout {
    public DragFrameLayout(Context context) {
        super(context);
    }
}
