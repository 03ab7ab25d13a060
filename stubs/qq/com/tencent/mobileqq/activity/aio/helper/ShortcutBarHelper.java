/* Host app stand-in: shows the shortcut bar above a chat's input box. */
package com.tencent.mobileqq.activity.aio.helper;

public class ShortcutBarHelper {
    public boolean shown;

    public void show() {
        shown = true;
    }
}
