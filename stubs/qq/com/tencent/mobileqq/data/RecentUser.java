/* Host app stand-in: a recent chat's uin and type (0 friend, 1 group, others for other chats). */
package com.tencent.mobileqq.data;

public class RecentUser {
    public String uin;
    public int type;

    public RecentUser(String uin, int type) {
        this.uin = uin;
        this.type = type;
    }
}
