/* Host app stand-in: a picked forward target. */
package com.tencent.mobileqq.selectmember;

public class ResultRecord {
    public String uin;
    public long lastChooseTime;
    private final int uinType;

    public ResultRecord(String uin, int uinType) {
        this.uin = uin;
        this.uinType = uinType;
    }

    public int getUinType() {
        return uinType;
    }

    public static ResultRecord copyResultRecord(ResultRecord record) {
        ResultRecord copy = new ResultRecord(record.uin, record.uinType);
        copy.lastChooseTime = record.lastChooseTime;
        return copy;
    }
}
