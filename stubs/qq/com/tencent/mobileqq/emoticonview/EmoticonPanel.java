/* Host app stand-in: the emoji panel; addOptions adds its extra option tabs. */
package com.tencent.mobileqq.emoticonview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmoticonPanel {
    public final List<String> options = new ArrayList<>();

    public void addOptions() {
        options.addAll(Arrays.asList("热门表情", "表情商城", "表情设置"));
    }
}
