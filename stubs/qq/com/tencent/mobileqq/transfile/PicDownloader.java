/* Host app stand-in: downloads a chat picture from mUrl. */
package com.tencent.mobileqq.transfile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PicDownloader {
    private final URL mUrl;

    public PicDownloader(URL url) {
        mUrl = url;
    }

    public byte[] download() throws IOException {
        try (InputStream in = mUrl.openStream()) {
            return in.readAllBytes();
        }
    }
}
