/*
 * Host app stand-in: the forward screen's picker of friends; a(record) picks a target and refuses
 * a tenth, and shows the picked ones in the bar. Fields named a in the host are marked a__… here.
 */
package com.tencent.mobileqq.forward;

import com.tencent.mobileqq.activity.SelectedAndSearchBar;
import com.tencent.mobileqq.selectmember.ResultRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ForwardFriendList {
    private Map<String, ResultRecord> a__picked = new LinkedHashMap<>();
    private SelectedAndSearchBar a__bar = new SelectedAndSearchBar();

    public boolean a(ResultRecord record) {
        if (record == null || a__picked.size() == 9) return false;
        a__picked.put(record.getUinType() + "_" + record.uin, ResultRecord.copyResultRecord(record));
        f();
        a__bar.a(new ArrayList<>(a__picked.values()), true);
        return true;
    }

    private void f() {
        // The host refreshes the picker's list here
    }
}
