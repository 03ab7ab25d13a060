/* Host app stand-in: shows a group member's level title. */
package com.tencent.mobileqq.troop.widget;

import android.content.Context;
import android.widget.TextView;

public class TroopMemberLevelView extends TextView {
    public TroopMemberLevelView(Context context) {
        super(context);
    }

    public void setLevel(TroopMemberLevelInfo info) {
        setText(info.b);
    }
}
