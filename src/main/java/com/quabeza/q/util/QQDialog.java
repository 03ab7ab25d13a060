/*
 * Builds a dialog from a class loaded out of the host app through MainHook.getClass, keeps the
 * instance in dialog and drives it only through reflection. The constructor creates the instance
 * and sets its content layout. Each setter then calls or reads a member of that class by name and
 * returns this, so calls can be chained. show casts the instance to android.app.Dialog to display
 * it. Reflection failures are printed and skipped, so a missing member leaves that step undone
 * while the chain carries on.
 */
package com.quabeza.q.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.quabeza.q.MainHook;

import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class QQDialog {
    private Context context;
    private MainHook mainHook;

    private Class<?> customDialogClass;
    /**
     * Instance of customDialogClass, typed as Object because the class is only known at run time.
     */
    private Object dialog;

    /**
     * Set by setSeekBar, setCheckBox and setEditText respectively, and null until that setter has
     * run.
     */
    public SeekBar seekBar;
    public CheckBox checkBox;
    public EditText editText;

    public QQDialog(Context context, MainHook mainHook){
        this.context = context;
        this.mainHook = mainHook;

        this.customDialogClass = this.mainHook.getClass("com.tencent.mobileqq.utils.QQCustomDialog");
        // theme and layout resource ids of the host app
        this.dialog = XposedHelpers.newInstance(customDialogClass, context, 2131755842);
        try {
            // Looked up among declared methods, so setContentView(int) must be declared on the
            // class itself, not inherited; a failure is only printed and leaves the dialog without
            // this layout.
            customDialogClass.getDeclaredMethod("setContentView", int.class).invoke(dialog, 2131559084);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public QQDialog setTitle(String title){
        // Matches a declared method named setTitle that returns the dialog class itself and takes
        // exactly one String. Because argsCountOnly is false, the parameter type is checked as
        // well as the count.
        ReflectUtil.invokeMethod(
                ReflectUtil.getMethod(customDialogClass, "setTitle", customDialogClass, 1,
                        new Class[]{String.class}, 2, false),
                dialog, title);
        return this;
    }
    public QQDialog setMessage(String message){
        try {
            // The host method takes a CharSequence, and the String argument is passed to it
            // directly.
            ReflectUtil.invokeMethod(customDialogClass.getDeclaredMethod("setMessage", CharSequence.class), dialog, message);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return this;
    }
    public QQDialog setButton1(String str, DialogInterface.OnClickListener onClickListener){
        try {
            // setButton1 maps to the positive button and setButton2 to the negative one; both pass
            // the listener through unchanged.
            ReflectUtil.invokeMethod(customDialogClass.getDeclaredMethod("setPositiveButton",
                    String.class, DialogInterface.OnClickListener.class), dialog, str, onClickListener);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return this;
    }
    public QQDialog setButton2(String str, DialogInterface.OnClickListener onClickListener){
        try {
            ReflectUtil.invokeMethod(customDialogClass.getDeclaredMethod("setNegativeButton",
                    String.class, DialogInterface.OnClickListener.class), dialog, str, onClickListener);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return this;
    }
    public QQDialog setEditText(String text, String hint){
        try {
            // Reuses the dialog's own dialogEdit field rather than creating a view, and makes it
            // visible. An empty text or hint leaves that value as it was, e.g. setEditText("",
            // "Name") sets only the hint. Both arguments must be non-null, because equals is
            // called on them and a NullPointerException is not caught here.
            Field field = customDialogClass.getDeclaredField("dialogEdit");
            field.setAccessible(true);
            editText = ((EditText)field.get(dialog));
            editText.setVisibility(View.VISIBLE);
            if(!text.equals("")) editText.setText(text);
            if(!hint.equals("")) editText.setHint(hint);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return this;
    }
    public QQDialog setCheckBox(String text, boolean checked, DialogInterface.OnClickListener onClickListener){
        try {
            ReflectUtil.invokeMethod(
                    customDialogClass.getDeclaredMethod("setCheckBox", String.class, boolean.class, DialogInterface.OnClickListener.class),
                    dialog, text, checked, onClickListener);
            // Read after setCheckBox has run, so checkBox refers to the view the dialog uses. The
            // field is matched by name and by exact CheckBox type among declared fields.
            checkBox = ((CheckBox) ReflectUtil.getField(customDialogClass, "checkBox", CheckBox.class, 2).get(dialog));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return this;
    }
    public QQDialog setSeekBar(int max, int def, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener){
        // Creates the host's seek bar subclass with just the context. max is set before progress
        // so that def is judged against the new range, e.g. max 100 with def 40 shows 40.
        seekBar = (SeekBar) XposedHelpers.newInstance(this.mainHook.getClass("com.tencent.av.widget.BidirectionSeekBar"), context);
        seekBar.setMax(max);
        seekBar.setProgress(def);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Attached through the dialog's addView, so it appears inside the dialog's content.
        addView(seekBar);
        return this;
    }
    public QQDialog addView(View v){
        try {
            ReflectUtil.invokeMethod(customDialogClass.getDeclaredMethod("addView", View.class), dialog, v);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return this;
    }
    public void show(){
        ((Dialog) dialog).show();
    }
}
