/* Host app stand-in: sends a group clock-in; with no server here, it keeps them as "troopUin:uin". */
package com.tencent.mobileqq.troop.clockin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TroopClockInHandler {
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    public static void clockIn(String troopUin, String uin) {
        sent.add(troopUin + ":" + uin);
    }
}
