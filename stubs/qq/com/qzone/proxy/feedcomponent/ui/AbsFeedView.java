/* Host app stand-in: the qzone plugin's view of one feed. */
package com.qzone.proxy.feedcomponent.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class AbsFeedView extends FrameLayout {
    public AbsFeedView(Context context) {
        super(context);
    }
}
