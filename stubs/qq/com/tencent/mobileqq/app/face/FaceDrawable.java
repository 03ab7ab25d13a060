/* Host app stand-in: an account's face picture, here a plain colour that keeps its uin. */
package com.tencent.mobileqq.app.face;

import android.graphics.drawable.ColorDrawable;

import com.tencent.common.app.AppInterface;

public class FaceDrawable extends ColorDrawable {
    public final String uin;

    private FaceDrawable(String uin) {
        super(0xff43a047);
        this.uin = uin;
    }

    public static FaceDrawable getFaceDrawable(AppInterface app, int type, String uin) {
        return new FaceDrawable(uin);
    }
}
