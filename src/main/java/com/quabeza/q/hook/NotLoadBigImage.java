/*
 * Stops large images from loading when toggle 15 ("不加载大图片") is on. Before the hooked method runs,
 * it opens a separate connection to the object's mUrl to read the content length. From 1 MiB
 * upward it may toast the size on the main thread, then sets a null result so the original method
 * is skipped.
 */
package com.quabeza.q.hook;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quabeza.q.MainHook;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotLoadBigImage extends XC_MethodHook {
    private MainHook mainHook;

    public NotLoadBigImage(MainHook mainHook) {
        this.mainHook = mainHook;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        if (SharedPrefUtil.isEnable(15)) {
            Field field = param.thisObject.getClass().getDeclaredField("mUrl");
            field.setAccessible(true);
            URL url = (URL) field.get(param.thisObject);
            // This extra request exists only to learn the size. It is disconnected before the
            // decision is made.
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            if (httpURLConnection != null) {
                long length = 0;
                // Below API 24 the length stays 0, so no image is ever blocked there. A server
                // that reports no length gives -1, which also passes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    length = httpURLConnection.getContentLengthLong();
                String sizeText = "K";
                // The division is done on longs before widening, so fractions of a KiB are
                // dropped. For example, 3,145,728 bytes gives 3072, then 3.0 and "M".
                double amount = length / 1024;
                if (amount >= 1024) {
                    amount /= 1024;
                    sizeText = "M";
                }
                if (amount >= 1024) {
                    amount /= 1024;
                    sizeText = "G";
                }
                sizeText = amount + sizeText;
                httpURLConnection.disconnect();
                // The threshold is 1024 * 1024 = 1,048,576 bytes.
                if (length >= (1024 * 1024)) {
                    if (SharedPrefUtil.isEnable("need_show_not_load_toast")) {
                        final String size = sizeText;
                        // The toast is posted to the main looper because the hook may run on a
                        // network thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mainHook.qContext, "已拦截大图片" + size, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    param.setResult(null);
                }
            }
        }
    }
}
