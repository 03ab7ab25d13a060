/* Host app stand-in: the span of an @ mention in the input box; uin "0" mentions everyone. */
package com.tencent.mobileqq.troop.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.tencent.mobileqq.app.QQAppInterface;

public class AtTroopMemberSpan extends ForegroundColorSpan {
    public final String uin;

    private AtTroopMemberSpan(String uin) {
        super(0xff1e88e5);
        this.uin = uin;
    }

    /** "@name " marked as a mention of memberUin in group troopUin. */
    public static SpannableString a(QQAppInterface app, Context context, String troopUin, String memberUin, String name, String nick, EditText input) {
        SpannableString text = new SpannableString("@" + name + " ");
        text.setSpan(new AtTroopMemberSpan(memberUin), 0, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
