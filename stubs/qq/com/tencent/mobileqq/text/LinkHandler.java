/* Host app stand-in: opens the links tapped in chat messages. */
package com.tencent.mobileqq.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class LinkHandler {
    public static void onClick(View view, String url) {
        open(view.getContext(), 0, url);
    }

    /** Mode 1 opens the link in the system's browser, any other mode in the host's browser screen. */
    public static void open(Context context, int mode, String url) {
        context.startActivity(mode == 1 ? new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                : new Intent().setClassName(context, "com.tencent.mobileqq.activity.QQBrowserActivity").putExtra("url", url));
    }
}
