/* Host app stand-in: the support library's FragmentActivity, which the host bundles. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
