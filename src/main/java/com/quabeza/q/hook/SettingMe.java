/*
 * After the hooked method runs with an Activity argument, reads the root ViewGroup from field "a",
 * optionally shrinks a fixed set of views, optionally replaces one RelativeLayout with a TextView
 * of today's send counts, and always appends an item that opens HentaiDialog. Before the hooked
 * method runs it hooks a no-argument void method "a" of the same class, so later calls refresh
 * that TextView's text. The two paths meet through view id 2513, which msgRecord assigns and the
 * refresh looks up.
 */
package com.quabeza.q.hook;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabeza.q.MainHook;
import com.quabeza.q.R;
import com.quabeza.q.util.QQDialog;
import com.quabeza.q.util.ReflectUtil;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingMe extends XC_MethodHook {

    /**
     * Supplies qContext for inflating host layouts and hContext for the module's own drawable, and
     * is passed to both dialogs.
     */
    private MainHook mainHook;

    public SettingMe(MainHook mainHook) {
        this.mainHook = mainHook;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        // The method is looked up on the runtime class of thisObject via ReflectUtil.getMethod;
        // its after-hook only rewrites text and adds no views.
        XposedBridge.hookMethod(ReflectUtil.getMethod(param.thisObject.getClass(), "a", void.class, 0, new Class[]{}, 2, false), new XC_MethodHook() {
            @Override
            protected void afterHookedMethod(MethodHookParam param) throws Throwable {
                super.afterHookedMethod(param);
                if (SharedPrefUtil.isEnable(11)) {
                    ViewGroup viewGroup = (ViewGroup) ReflectUtil.getField(param.thisObject.getClass(), "a", ViewGroup.class, 2).get(param.thisObject);
                    // The TextView is reached through the hidden RelativeLayout's parent
                    // FrameLayout; it is null until msgRecord has added it, e.g. when isEnable(11)
                    // became true after the view was built.
                    TextView textView = (TextView) ((FrameLayout) ((RelativeLayout) viewGroup.findViewById(2131378164)).getParent()).findViewById(2513);
                    if (textView != null) {
                        // Counters are keyed per day as the yyyy-MM-dd string plus c, z or b, read
                        // with default 0 and shown as messages, characters and stickers sent
                        // today; a new day reads new keys and so starts at 0.
                        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime());
                        textView.setText("今日发送 " + SharedPrefUtil.get(day + "c", 1, 0) + " 条消息，共 " + SharedPrefUtil.get(day + "z", 1, 0) + " 字,表情包 " + SharedPrefUtil.get(day + "b", 1, 0) + " 个");
                    }
                }
            }
        });
        super.beforeHookedMethod(param);
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        Activity activity = (Activity) param.args[0];
        Object obj = param.thisObject;
        ViewGroup viewGroup = (ViewGroup) ReflectUtil.getField(
                obj.getClass(), "a", ViewGroup.class, 2).get(obj);
        LinearLayout linearLayout = (LinearLayout) viewGroup.findViewById(2131371397);
        if (SharedPrefUtil.isEnable(1)) {
            hide(viewGroup);
        }
        if (SharedPrefUtil.isEnable(11))
            msgRecord(viewGroup, activity);
        // Runs regardless of any switch, so the item is added each time afterHookedMethod fires.
        addSetting(linearLayout, activity);
    }

    /**
     * Views are shrunk to 0×0 instead of being removed, so they stay in the tree; a null result
     * from any findViewById here throws on setLayoutParams.
     */
    private void hide(ViewGroup viewGroup) {
        View computerSetting = viewGroup.findViewById(2131372080);
        View favoriteMe = viewGroup.findViewById(2131372100);
        View fileMe = viewGroup.findViewById(2131363411);
        View groupProfile = viewGroup.findViewById(2131367456);
        View groupWeiyun = viewGroup.findViewById(2131373542);
        View purseMe = viewGroup.findViewById(2131372106);
        View qqalbumMe = viewGroup.findViewById(2131365492);
        View qidianMe = viewGroup.findViewById(2131372110);
        View redpackageMe = viewGroup.findViewById(2131372110);
        View vipEmoji = viewGroup.findViewById(2131381835);
        View vipInfo = viewGroup.findViewById(2131370682);
        View vipSetting = viewGroup.findViewById(2131372107);
        // One instance of each params type is shared by every view that receives it.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, 0);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        computerSetting.setLayoutParams(linearLayoutParams);
        favoriteMe.setLayoutParams(relativeLayoutParams);
        fileMe.setLayoutParams(relativeLayoutParams);
        groupProfile.setLayoutParams(relativeLayoutParams);
        groupWeiyun.setLayoutParams(linearLayoutParams);
        purseMe.setLayoutParams(linearLayoutParams);
        qqalbumMe.setLayoutParams(linearLayoutParams);
        qidianMe.setLayoutParams(linearLayoutParams);
        redpackageMe.setLayoutParams(linearLayoutParams);
        vipEmoji.setLayoutParams(linearLayoutParams);
        vipInfo.setLayoutParams(linearLayoutParams);
        vipSetting.setLayoutParams(linearLayoutParams);

    }

    private void addSetting(LinearLayout linearLayout, final Activity activity) {
        // The layout comes from the host context's resources, while the icon comes from the module
        // context because R belongs to the module.
        View items = View.inflate(mainHook.qContext, 2131561612, null);
        ((ImageView) items.findViewById(2131369364)).setImageDrawable(mainHook.hContext.getDrawable(R.drawable.ic_launcher_round));
        ((TextView) items.findViewById(2131369437)).setText("模块设置");
        items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HentaiDialog(activity, mainHook).show();
            }
        });
        linearLayout.addView(items);
    }

    private void msgRecord(ViewGroup viewGroup, final Activity activity) {
        RelativeLayout relativeLayout = (RelativeLayout) viewGroup.findViewById(2131378164);
        final FrameLayout frameLayout = (FrameLayout) relativeLayout.getParent();
        // The original layout is set GONE rather than removed, so the refresh hook can still find
        // it and reach its parent.
        relativeLayout.setVisibility(View.GONE);
        final TextView textView = new TextView(activity);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime());
        textView.setText("今日发送 " + SharedPrefUtil.get(day + "c", 1, 0) + " 条消息，共 " + SharedPrefUtil.get(day + "z", 1, 0) + " 字,表情包 " + SharedPrefUtil.get(day + "b", 1, 0) + " 个");
        // The colour is stored as text with default #ff000000; a stored value that cannot be
        // parsed makes parseColor throw here.
        textView.setTextColor(Color.parseColor((String) SharedPrefUtil.get("msg_record_text_color", 2, "#ff000000")));
        // Fixed id 2513 is how the refresh hook in beforeHookedMethod finds this view again.
        textView.setId(2513);
        textView.setTextSize(15);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final QQDialog qqDialog = new QQDialog(activity, mainHook);
                qqDialog.setTitle("设置字体颜色");
                qqDialog.setEditText((String) SharedPrefUtil.get("msg_record_text_color", 2, "#ff000000"), "");
                qqDialog.setButton1("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // parseColor runs before put, so text like #12 throws before anything is
                        // stored and the old colour stays.
                        try {
                            textView.setTextColor(Color.parseColor(qqDialog.editText.getText().toString()));
                            SharedPrefUtil.put("msg_record_text_color", qqDialog.editText.getText().toString(), 2);
                        } catch (IllegalArgumentException e) {
                            // Invalid colour text: keep the previous colour
                        }
                    }
                });
                qqDialog.show();
                return true;
            }
        });
        frameLayout.addView(textView);
    }
}
