/*
 * Checks the hooked call before it runs, only when option 12 is on, in the mode fixed by the
 * constructor. Mode 1 guesses a URL from the second argument. Unless that URL contains one of the
 * stored comma-separated entries, it is opened with a VIEW intent from the first argument's view
 * context. Mode 2 sets the second argument to 1.
 */
package com.quabeza.q.hook;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

public class UrlLink extends XC_MethodHook {
    private int mode;

    public UrlLink(int mode) {
        this.mode = mode;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        if (SharedPrefUtil.isEnable(12)) {
            if (mode == 1) {
                String url = URLUtil.guessUrl((String) param.args[1]);
                boolean need = true;
                for (String u : ((String) SharedPrefUtil.get("urls", 2, "tencent.com,qq.com")).split(",")) {
                    if (url.contains(u)) {
                        need = false;
                        break;
                    }
                }
                if (need) {
                    View view = (View) param.args[0];
                    view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    // Setting a result in beforeHookedMethod makes Xposed skip the original
                    // method, so the host does not also open the link.
                    param.setResult(null);
                }
            } else if (mode == 2) {
                param.args[1] = 1;
            }
            super.beforeHookedMethod(param);
        }
    }
}
