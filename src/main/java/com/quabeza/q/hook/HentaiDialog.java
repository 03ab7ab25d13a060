/*
 * Shows the settings grid as a rounded, translucent bottom sheet. onCreate builds a two-column
 * GridView backed by MyAdapter. show() then resizes the window to full width and three quarters of
 * the screen height, anchored to the bottom.
 */
package com.quabeza.q.hook;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quabeza.q.MainHook;

public class HentaiDialog extends Dialog {
    private Activity activity;
    private MainHook mainHook;

    public HentaiDialog(Activity activity, MainHook mainHook) {
        super(activity);
        this.activity = activity;
        this.mainHook = mainHook;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Eight values give x and y radii for the four corners, so each corner is rounded by 20
        // px.
        float[] cornerRadii = new float[]{20, 20, 20, 20, 20, 20, 20, 20};
        GradientDrawable gradientDrawable = new GradientDrawable();
        // ARGB with alpha 0x99 makes the dialog a semi-transparent white.
        gradientDrawable.setColor(0x99ffffff);
        gradientDrawable.setCornerRadii(cornerRadii);
        getWindow().setBackgroundDrawable(gradientDrawable);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout1 = new LinearLayout(activity);
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(2);
        gridView.setVerticalSpacing(30);
        gridView.setHorizontalSpacing(30);
        gridView.setPadding(10, 10, 10, 10);
        // MyAdapter supplies one cell per feature toggle, laid out two per row.
        gridView.setAdapter(new MyAdapter(activity, mainHook));
        linearLayout1.addView(gridView);
        linearLayout.addView(linearLayout1);
        setContentView(linearLayout);
    }

    public void show() {
        // Window attributes are changed after super.show(), once the dialog window is showing.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenH = dm.heightPixels;
        // Takes three quarters of the screen, with integer division. For example, 2000 px gives
        // 2000 - 500 = 1500 px.
        layoutParams.height = screenH - (screenH / 4);
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }
}
