/* Host app stand-in: the host's seek bar widget. */
package com.tencent.av.widget;

import android.content.Context;
import android.widget.SeekBar;

public class BidirectionSeekBar extends SeekBar {
    public BidirectionSeekBar(Context context) {
        super(context);
    }
}
