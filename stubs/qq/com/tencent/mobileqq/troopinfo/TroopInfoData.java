/* Host app stand-in: a group's data. */
package com.tencent.mobileqq.troopinfo;

public class TroopInfoData {
    public String troopUin;

    public TroopInfoData(String troopUin) {
        this.troopUin = troopUin;
    }
}
