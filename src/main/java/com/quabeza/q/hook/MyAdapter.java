/*
 * Backs the settings grid: one cell per feature, each with a host-app Switch. Row index i ties
 * three things together: the label here, the preference key mainHook.arrayList.get(i), and the
 * index passed to SharedPrefUtil.isEnable elsewhere (9, 15 and 17 in this package). A switch
 * change writes that preference. Some rows first open a QQDialog and write only when its button is
 * pressed.
 */
package com.quabeza.q.hook;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabeza.q.MainHook;
import com.quabeza.q.util.QQDialog;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XposedHelpers;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

class MyAdapter extends BaseAdapter
        implements CompoundButton.OnCheckedChangeListener {
    /**
     * Labels in row order. Their positions must stay in step with mainHook.arrayList and the
     * isEnable indices.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private Activity activity;
    private MainHook mainHook;

    public MyAdapter(Activity activity, MainHook mainHook) {
        this.activity = activity;
        this.mainHook = mainHook;
        // 0
        arrayList.add("隐藏主页顶栏");
        // 1
        arrayList.add("侧滑页净化");
        // 2
        arrayList.add("联系人页面精简");
        // 3
        arrayList.add("隐藏群头衔特效");
        // 4
        arrayList.add("表情选项精简");
        // 5
        arrayList.add("聊天消息长按精简");
        // 6
        arrayList.add("图片消息长按增加直链");
        // 7
        arrayList.add("消息显示发送者QQ号和时间");
        // 8
        arrayList.add("隐藏空间好友热播和广告");
        // 9
        arrayList.add("转发消息无限制");
        // 10
        arrayList.add("随机启动图");
        // 11
        arrayList.add("聊天字数记录");
        // 12
        arrayList.add("消息中的链接用浏览器打开");
        // 13
        arrayList.add("群聊自动打卡");
        // 14
        arrayList.add("隐藏编辑框上方快捷方式");
        // 15
        arrayList.add("不加载大图片");
        // 16
        arrayList.add("主页添加消息清理");
        // 17
        arrayList.add("群侧滑改为群成员探查器");
        // 18
        arrayList.add("聊天界面+号精简");
        // 19
        arrayList.add("自定义AT文字");
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are resolved by position only, so no item object or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates "grid_item" from the module's own context every time and ignores the recycled
        // view. The child views are found by tag, not by id.
        View v = View.inflate(mainHook.hContext, mainHook.hContext.getResources().getIdentifier("grid_item", "layout", mainHook.hContext.getPackageName()), null);
        TextView txv = (TextView) v.findViewWithTag("txv");
        LinearLayout layout = (LinearLayout) v.findViewWithTag("layout");
        LinearLayout layout1 = (LinearLayout) v.findViewWithTag("linearLayout");
        txv.setText(arrayList.get(i));
        Class switchC = mainHook.getClass("com.tencent.widget.Switch");
        // The switch is the host app's widget class. It is built with the activity context and
        // later cast to CompoundButton.
        View switch_ = (View) XposedHelpers.newInstance(switchC, activity);
        // The row index is stored as the tag so onCheckedChanged knows which preference to write.
        switch_.setTag(i);
        try {
            // The stored boolean is applied before the listener is attached, so restoring the
            // state writes nothing.
            switchC.getDeclaredMethod("setChecked", boolean.class).invoke(switch_, SharedPrefUtil.get(mainHook.arrayList.get(i), 3, false));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        ((CompoundButton) switch_).setOnCheckedChangeListener(this);
        layout.addView(switch_);
        float[] cornerRadii = new float[]{20, 20, 20, 20, 20, 20, 20, 20};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadii(cornerRadii);
        layout1.setBackground(gradientDrawable);
        return v;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Reads back the Integer tag set in getView.
        int i = (int) compoundButton.getTag();
        switch (i) {
            //重启生效
            case 0:
            // These rows take effect only after a restart. The user is told so and the value is
            // saved at once.
            case 1:
            case 2:
            case 8:
                mainHook.showQQToast("重启后生效");
                SharedPrefUtil.put(mainHook.arrayList.get(i), b, 3);
                break;
            // A second group of restart-only rows, handled like the first.
            case 11:
            case 14:
            case 16:
            case 17:
                mainHook.showQQToast("重启后生效");
                SharedPrefUtil.put(mainHook.arrayList.get(i), b, 3);
                break;
            case 10:
                // Turning on the random splash ensures the picture folder exists. The preference
                // is set only from the dialog's button. If the folder can be neither found nor
                // created, nothing is saved.
                if (b) {
                    File file = new File("/storage/emulated/0/Pictures/QQSplash");
                    boolean isExists = file.exists();
                    if (!isExists) {
                        isExists = file.mkdirs();
                    }
                    if (isExists) {
                        QQDialog dialog = new QQDialog(activity, mainHook);
                        dialog.setMessage("将图片放到下面的目录\n/storage/emulated/0/Pictures/QQSplash");
                        dialog.setButton1("完成", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                SharedPrefUtil.put(mainHook.arrayList.get(i), true, 3);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    SharedPrefUtil.put(mainHook.arrayList.get(i), false, 3);
                }
                break;
            // The text typed into the dialog is saved as comma-separated keywords under "urls",
            // with "qq.com,tencent.com," as the default.
            case 12:
                if (b) {
                    final QQDialog qqDialog2 = new QQDialog(activity, mainHook);
                    qqDialog2.setTitle("输入不跳转浏览器的关键字");
                    qqDialog2.setEditText((String) SharedPrefUtil.get("urls", 2, "qq.com,tencent.com,"), "");
                    qqDialog2.setButton1("完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            SharedPrefUtil.put(mainHook.arrayList.get(i), true, 3);
                            SharedPrefUtil.put("urls", qqDialog2.editText.getText().toString(), 2);
                        }
                    });
                    qqDialog2.show();
                } else {
                    SharedPrefUtil.put(mainHook.arrayList.get(i), false, 3);
                }
                break;
            case 13:
                if (b) {
                    final QQDialog qqDialog = new QQDialog(activity, mainHook);
                    qqDialog.setTitle("输入自动打卡时间");
                    // The clock-in time is edited as text, with "00:00" as the default. It is
                    // saved before troopClock() is called so the scheduler reads the new value.
                    qqDialog.setEditText((String) SharedPrefUtil.get("troop_clock_time", 2, "00:00"), "");
                    qqDialog.setButton1("完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            SharedPrefUtil.put(mainHook.arrayList.get(i), true, 3);
                            SharedPrefUtil.put("troop_clock_time", qqDialog.editText.getText().toString(), 2);
                            mainHook.troopClock();
                        }
                    });
                    qqDialog.show();
                } else {
                    SharedPrefUtil.put(mainHook.arrayList.get(i), false, 3);
                    // Turning the clock-in off also cancels a running timer, if one exists.
                    if (mainHook.timer != null)
                        mainHook.timer.cancel();
                }
                break;
            case 15:
                if (b) {
                    QQDialog qqDialog4 = new QQDialog(activity, mainHook);
                    // The checkbox value becomes "need_show_not_load_toast", which NotLoadBigImage
                    // reads before it shows its toast.
                    qqDialog4.setCheckBox("显示拦截提示", SharedPrefUtil.isEnable("need_show_not_load_toast"), null);
                    qqDialog4.setButton1("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            SharedPrefUtil.put(mainHook.arrayList.get(i), true, 3);
                            SharedPrefUtil.put("need_show_not_load_toast", qqDialog4.checkBox.isChecked(), 3);
                        }
                    });
                    qqDialog4.show();
                } else {
                    SharedPrefUtil.put(mainHook.arrayList.get(i), false, 3);
                }
                break;
            default:
                // Every other row just stores the switch state under its key.
                SharedPrefUtil.put(mainHook.arrayList.get(i), b, 3);
                break;
        }
    }
}
