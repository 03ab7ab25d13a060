/* Host app stand-in: a chat message: its sender and send time in seconds. */
package com.tencent.mobileqq.data;

public class MessageRecord {
    public String senderuin;
    public long time;

    public MessageRecord(String senderuin, long time) {
        this.senderuin = senderuin;
        this.time = time;
    }
}
