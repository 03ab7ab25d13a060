/*
 * Host app stand-in: the host's application, built around the Android context it is given (under
 * Robolectric, the module's package). onCreate signs the account in. The drawer row layout
 * 2131561612, which the module inflates from this context, is built by the host's inflater.
 */
package com.tencent.common.app;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.app.QQAppInterface;

import mqq.app.AppRuntime;

public class BaseApplication extends Application {
    private QQAppInterface runtime;

    @Override
    public void onCreate() {
        super.onCreate();
        runtime = new QQAppInterface("10001");
    }

    public AppRuntime getRuntime() {
        return runtime;
    }

    @Override
    public Object getSystemService(String name) {
        return LAYOUT_INFLATER_SERVICE.equals(name) ? new HostInflater(this) : super.getSystemService(name);
    }

    private class HostInflater extends LayoutInflater {
        HostInflater(Context context) {
            super(context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new HostInflater(newContext);
        }

        @Override
        public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
            Context context = getContext();
            if (resource != 2131561612) {
                return LayoutInflater.from(getBaseContext()).cloneInContext(context).inflate(resource, root, attachToRoot);
            }
            LinearLayout row = new LinearLayout(context);
            ImageView icon = new ImageView(context);
            icon.setId(2131369364);
            row.addView(icon, 96, 96);
            TextView text = new TextView(context);
            text.setId(2131369437);
            row.addView(text);
            return row;
        }
    }
}
