/* Host app stand-in: a picture message; md5 names the picture. */
package com.tencent.mobileqq.data;

public class MessageForPic extends MessageRecord {
    public String md5;

    public MessageForPic(String senderuin, long time, String md5) {
        super(senderuin, time);
        this.md5 = md5;
    }
}
