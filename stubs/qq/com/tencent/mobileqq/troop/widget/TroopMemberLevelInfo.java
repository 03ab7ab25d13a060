/* Host app stand-in: a group member's level; b is its title text. */
package com.tencent.mobileqq.troop.widget;

public class TroopMemberLevelInfo {
    String b;

    public TroopMemberLevelInfo(String b) {
        this.b = b;
    }
}
