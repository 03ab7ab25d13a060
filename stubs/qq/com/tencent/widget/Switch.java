/* Host app stand-in: the host's switch widget, which declares its own setChecked. */
package com.tencent.widget;

import android.content.Context;

public class Switch extends android.widget.Switch {
    public Switch(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }
}
