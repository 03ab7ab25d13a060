/* Host app stand-in: the host's edit text, a chat's input box. */
package com.tencent.widget;

import android.content.Context;
import android.widget.EditText;

public class XEditTextEx extends EditText {
    public XEditTextEx(Context context) {
        super(context);
    }
}
