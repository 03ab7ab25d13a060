/* Host app stand-in: a chat screen's helpers by id; createHelpers makes them for a BaseChatPie. */
package com.tencent.mobileqq.activity.aio.core.helper;

import com.tencent.mobileqq.activity.aio.core.BaseChatPie;
import com.tencent.mobileqq.activity.aio.helper.ILifeCycleHelper;
import com.tencent.mobileqq.activity.aio.helper.TroopSideDrawerHelper;

import java.util.HashMap;
import java.util.Map;

public class CoreHelperProvider {
    public final Map<Integer, ILifeCycleHelper> helpers = new HashMap<>();

    public void createHelpers(BaseChatPie chatPie) {
        a(55, new TroopSideDrawerHelper(chatPie));
    }

    private void a(int id, ILifeCycleHelper helper) {
        helpers.put(id, helper);
    }
}
