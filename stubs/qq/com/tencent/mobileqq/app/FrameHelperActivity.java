/* Host app stand-in: the home screen's frame helper; c is the avatar view at the title bar. */
package com.tencent.mobileqq.app;

import android.view.View;

public class FrameHelperActivity {
    private final View c;

    public FrameHelperActivity(View c) {
        this.c = c;
    }
}
