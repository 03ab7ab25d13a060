/*
 * When SharedPrefUtil.isEnable(19) is true, runs before the hooked method of an inner handler of
 * BaseTroopChatPie and replaces its behaviour. The outer chat object is reached through this$0,
 * and its activity, input box and app object are read from it. A dialog then asks for custom text.
 * On confirm, a host static method builds an at-mention span that shows the typed text, and the
 * span is inserted at the start of the input box.
 */
package com.quabeza.q.hook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.widget.EditText;

import com.quabeza.q.MainHook;
import com.quabeza.q.util.QQDialog;
import com.quabeza.q.util.ReflectUtil;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class CustomAtText extends XC_MethodHook {

    private MainHook mainHook;

    public CustomAtText(MainHook mainHook) {
        this.mainHook = mainHook;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        if (SharedPrefUtil.isEnable(19)) {
            Class BaseTroopChatPie = mainHook.getClass("com.tencent.mobileqq.activity.aio.core.BaseTroopChatPie");
            Class handlerClass = mainHook.getClass("com.tencent.mobileqq.activity.aio.core.BaseTroopChatPie$5");
            // param.thisObject must be an instance of BaseTroopChatPie$5, since this$0 is read
            // from it to reach the outer chat object.
            Field outerField = ReflectUtil.getField(handlerClass, "this$0", BaseTroopChatPie, 2);
            Object baseChatPieObj = outerField.get(param.thisObject);
            Field activityField = ReflectUtil.getField(BaseTroopChatPie, "a", mainHook.getClass("android.support.v4.app.FragmentActivity"), 1);
            final Activity activity = (Activity) activityField.get(baseChatPieObj);
            Field editTextField = ReflectUtil.getField(BaseTroopChatPie, "a", mainHook.getClass("com.tencent.widget.XEditTextEx"), 1);
            final EditText editText = (EditText) editTextField.get(baseChatPieObj);
            Field appField = ReflectUtil.getField(BaseTroopChatPie, "a", mainHook.getClass("com.tencent.mobileqq.app.QQAppInterface"), 1);
            final Object app = appField.get(baseChatPieObj);
            // This String on the handler is the member uin the span targets when the checkbox is
            // left unchecked.
            Field uinField = ReflectUtil.getField(handlerClass, "a", String.class, 2);
            final String uin = (String) uinField.get(param.thisObject);
            // The group uin comes from the activity intent's "uin" extra, not from the chat
            // object.
            final String troopUin = activity.getIntent().getStringExtra("uin");
            final QQDialog qqDialog = new QQDialog(activity, mainHook);
            qqDialog.setTitle("输入自定义文字");
            qqDialog.setEditText("", "");
            qqDialog.setCheckBox("全体消息", false, null);
            qqDialog.setButton1("完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The same typed text is passed twice to the span-building call, and an empty
                    // entry is still inserted.
                    String name = qqDialog.editText.getText().toString();
                    try {
                        // "0" as the target uin mentions everyone
                        Class AtTroopMemberSpan = XposedHelpers.findClass("com.tencent.mobileqq.troop.text.AtTroopMemberSpan", mainHook.classLoader);
                        // The static method is invoked with a null receiver, and its result is
                        // cast to SpannableString before insertion.
                        SpannableString atSpan = (SpannableString) AtTroopMemberSpan.getDeclaredMethod("a", XposedHelpers.findClass("com.tencent.mobileqq.app.QQAppInterface", mainHook.classLoader), Context.class, String.class, String.class, String.class, String.class, EditText.class).invoke(null, app, activity, troopUin, qqDialog.checkBox.isChecked() ? "0" : uin, name, name, editText);
                        // Inserting at offset 0 puts the mention before any text already typed.
                        editText.getText().insert(0, atSpan);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            });
            qqDialog.show();
            // Setting a result before the original runs skips the host handler, so the dialog
            // appears in place of the host's own behaviour. The dialog is only shown here, so the
            // insertion happens later, when the button is pressed.
            param.setResult(null);
        }
    }
}
