/* Host app stand-in: the messenger's runtime; pinned holds the chats pinned to the top as "type_uin". */
package com.tencent.mobileqq.app;

import com.tencent.common.app.AppInterface;

import java.util.HashSet;
import java.util.Set;

public class QQAppInterface extends AppInterface {
    public final Set<String> pinned = new HashSet<>();

    public QQAppInterface(String account) {
        super(account);
    }
}
