/* Host app stand-in: the base of the host's screens. */
package com.tencent.mobileqq.app;

import android.support.v4.app.FragmentActivity;

public class QBaseActivity extends FragmentActivity {
}
