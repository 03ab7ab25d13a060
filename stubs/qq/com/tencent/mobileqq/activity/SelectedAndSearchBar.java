/* Host app stand-in: the bar that shows the picked forward targets. */
package com.tencent.mobileqq.activity;

import java.util.ArrayList;
import java.util.List;

public class SelectedAndSearchBar {
    public List<?> shown = new ArrayList<>();

    public void a(List<?> records, boolean scrollToEnd) {
        shown = records;
    }
}
