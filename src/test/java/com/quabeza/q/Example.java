package com.quabeza.q;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start: the framework loads the module into the host, the host starts, the user
 * opens the side drawer and taps "模块设置"; prints the switches that the dialog shows.
 */
public class Example extends HostTest {
    @Test
    public void openTheSettings() throws Throwable {
        start();
        GridView grid = openSettings();
        for (int i = 0; i < grid.getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            boolean on = ((CompoundButton) item.findViewWithTag(i)).isChecked();
            System.out.println(i + " " + ((TextView) item.findViewWithTag("txv")).getText() + (on ? " [开]" : " [关]"));
        }
    }
}
