/* Host app stand-in: opens the splash screen's images from the host's files. */
package com.tencent.mobileqq.splash;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashImageLoader {
    private final Context context;

    public SplashImageLoader(Context context) {
        this.context = context;
    }

    public InputStream open(String name) throws IOException {
        File file = context.getFileStreamPath(name);
        return file.exists() ? new FileInputStream(file) : null;
    }
}
