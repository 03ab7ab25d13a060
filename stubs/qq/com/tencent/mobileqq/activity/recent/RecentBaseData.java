/* Host app stand-in: an entry of the recent chats. */
package com.tencent.mobileqq.activity.recent;

public class RecentBaseData {
}
