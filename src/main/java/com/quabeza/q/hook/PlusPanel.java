/*
 * Filters the list given as the hooked method's first argument before that method runs, keeping
 * only entries whose label is one of ten fixed strings; it acts only when
 * SharedPrefUtil.isEnable(18) is true.
 */
package com.quabeza.q.hook;

import com.quabeza.q.util.ReflectUtil;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

import java.util.List;

public class PlusPanel extends XC_MethodHook {
    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        if (SharedPrefUtil.isEnable(18)) {
            List list = (List) param.args[0];
            // After list.remove the next entry slides into index j, so j steps back to look
            // at it, e.g. unwanted entries at 3 and 4 both go in a single pass.
            for (int j = 0; j < list.size(); j++) {
                Object object = list.get(j);
                String s = (String) ReflectUtil.getField(
                        object.getClass(), "a", String.class, 2)
                        .get(object);
                // Entries whose label is null are kept.
                if (s != null)
                    if (!s.equals("图片") &&
                            !s.equals("拍摄") &&
                            !s.equals("语音通话") &&
                            !s.equals("视频通话") &&
                            !s.equals("分享屏幕") &&
                            !s.equals("文件") &&
                            !s.equals("位置") &&
                            !s.equals("收藏") &&
                            !s.equals("红包") &&
                            !s.equals("转账"))
                        list.remove(j--);
            }
        }
    }
}
