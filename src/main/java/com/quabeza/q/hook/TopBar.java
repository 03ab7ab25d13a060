/*
 * Runs after a hooked method of the host's Conversation object and reads the app runtime,
 * recent-chat adapter, activity and drag frame from it by reflection. It keeps the runtime,
 * adapter and activity in fields for later callbacks. When option 16 is on, it adds a round
 * floating image button to the drag frame. When option 0 is on, it hides the title bar and
 * collapses a helper view. Taps on the button are counted over 300 ms and lead to del, then
 * startDel, which removes recent entries through the adapter's reflected removal method. A long
 * press opens a dialog that stores the button size, image path and confirm option.
 */
package com.quabeza.q.hook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.quabeza.q.MainHook;
import com.quabeza.q.util.QQDialog;
import com.quabeza.q.util.ReflectUtil;
import com.quabeza.q.util.SharedPrefUtil;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class TopBar extends XC_MethodHook {

    private ImageView headView;
    /**
     * Taps counted in the current 300 ms window. The first delayed runnable to fire resets it to
     * 0.
     */
    private long clickCount = 0;
    /**
     * Read in afterHookedMethod and later passed to the avatar lookup and to isAtTop, so both only
     * work after the hook has fired once.
     */
    private Object app;
    private MainHook mainHook;
    private Activity activity;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this hook, and the tap
     * runnables run there.
     */
    private Handler handler=new Handler();
    private Object recentAdapter;

    /**
     * The main hook loads host classes by name and supplies the current account uin.
     */
    public TopBar(MainHook mainHook) {
        this.mainHook = mainHook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);

        Class Conversation = mainHook.getClass("com.tencent.mobileqq.activity.home.Conversation");
        Class FrameHelperActivity = mainHook.getClass("com.tencent.mobileqq.app.FrameHelperActivity");
        // Each host object is read from the hooked Conversation instance through a field that
        // ReflectUtil finds by name and type.
        Object frameHelperActivity = ReflectUtil.getField(Conversation, "a", FrameHelperActivity, 2).get(param.thisObject);
        Class AppRuntime = mainHook.getClass("mqq.app.AppRuntime");
        app = ReflectUtil.getField(Conversation, "a", AppRuntime, 1).get(param.thisObject);
        Class RecentAdapter = mainHook.getClass("com.tencent.mobileqq.activity.recent.RecentAdapter");
        recentAdapter = ReflectUtil.getField(Conversation, "a", RecentAdapter, 2).get(param.thisObject);
        Class QBaseActivity = mainHook.getClass("com.tencent.mobileqq.app.QBaseActivity");
        // The activity comes from invoking a Conversation method that returns QBaseActivity. It is
        // then used to build the button and dialogs.
        activity = (Activity) ReflectUtil.invokeMethod(ReflectUtil.getMethod(Conversation, "a", QBaseActivity, 0, 1), param.thisObject);
        Class DragFrameLayout = mainHook.getClass("com.tencent.mobileqq.activity.recent.cur.DragFrameLayout");
        ViewGroup dragFrameLayout = (ViewGroup) ReflectUtil.getField(Conversation, "a", DragFrameLayout, 2).get(param.thisObject);
        // The id lookup stops a second button being added when the hooked method runs again on the
        // same frame.
        if (SharedPrefUtil.isEnable(16) && dragFrameLayout.findViewById(2250) == null) {
            addView(dragFrameLayout);
        }

        if (SharedPrefUtil.isEnable(0)) {
            Field titleBarField = ReflectUtil.getField(Conversation, "b", RelativeLayout.class, 2);
            RelativeLayout relativeLayout = (RelativeLayout) titleBarField.get(param.thisObject);
            relativeLayout.setVisibility(View.GONE);
            // The helper view is both set GONE and given 0x0 FrameLayout params.
            View hiddenView = (View) ReflectUtil.getField(FrameHelperActivity, "c", View.class, 2).get(frameHelperActivity);
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(0, 0);
            hiddenView.setVisibility(View.GONE);
            hiddenView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Gives the button id 2250 so the check in afterHookedMethod can find it. It is anchored
     * bottom-right with fixed 100 px right and 180 px bottom margins.
     */
    private void addView(ViewGroup dragFrameLayout) {
        headView = headView(activity, app);
        headView.setId(2250);
        dragFrameLayout.addView(headView);
        // The stored size defaults to 180 and is used for both width and height, so the oval
        // outline stays a circle.
        int size = (int) SharedPrefUtil.get("head_size", 1, 180);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.rightMargin = 100;
        layoutParams.bottomMargin = 180;
        headView.setLayoutParams(layoutParams);
        // Outline clipping and elevation need API 21. On older versions the button stays
        // rectangular with no shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            headView.setClipToOutline(true);
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            };
            headView.setOutlineProvider(viewOutlineProvider);
            headView.setElevation(15);
        }
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a tap at 0 ms queues a runnable for 300 ms, and a second tap at 100 ms
                // queues one for 400 ms. The first runnable sees a count of 2, calls del(false),
                // cancels the second and resets the count.
                clickCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickCount == 1)
                            del(true);
                        else if (clickCount > 1)
                            del(false);
                        // Drops the runnables queued by later taps in the same window so they
                        // never run.
                        handler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                    }
                }, 300);
            }
        });
        headView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final QQDialog qqDialog = new QQDialog(activity, mainHook);
                qqDialog.setTitle("设置");
                // The seek bar tops out at 300 and starts at the stored size. Dragging it resizes
                // the button live, before anything is saved.
                qqDialog.setSeekBar(300, (int) SharedPrefUtil.get("head_size", 1, 180), new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // The live preview never shrinks the button below 50 px, and neither does
                        // the stored value.
                        if (i < 50)
                            i = 50;
                        // Reuses the button's existing params so the gravity and margins set in
                        // addView are kept.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headView.getLayoutParams();
                        layoutParams.height = i;
                        layoutParams.width = i;
                        headView.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // The default prompt doubles as a marker for "no stored path". In that case the
                // field gets empty text and the prompt as its second argument. Otherwise the
                // stored path goes first.
                String path = (String) SharedPrefUtil.get("head_path", 2, "输入自定义图片路径(留空跟随头像)");
                if (path.equals("输入自定义图片路径(留空跟随头像)"))
                    qqDialog.setEditText("", path);
                else
                    qqDialog.setEditText(path, "输入自定义图片路径(留空跟随头像)");

                qqDialog.setCheckBox("清理消息时弹窗提醒", (boolean) SharedPrefUtil.get("head_del_tips", 3, false), null);
                qqDialog.setButton1("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // An empty path switches back to the account avatar and clears the stored
                        // path and custom-image flag. A non-empty path is decoded as an image file
                        // and saved.
                        String text = qqDialog.editText.getText().toString();
                        if (text.equals("")) {
                            Class<?> faceDrawableClass = mainHook.getClass("com.tencent.mobileqq.app.face.FaceDrawable");
                            Class appInterfaceClass = mainHook.getClass("com.tencent.common.app.AppInterface");
                            Method getFaceDrawable = null;
                            try {
                                getFaceDrawable = faceDrawableClass.getMethod("getFaceDrawable", appInterfaceClass, int.class, String.class);
                                // Static call with a null receiver, passing the app runtime, 1 and
                                // the current account uin.
                                Drawable faceDrawable = (Drawable) getFaceDrawable.invoke(null, app, 1, mainHook.getMyUin());
                                headView.setImageDrawable(faceDrawable);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            SharedPrefUtil.remove("head_path");
                            SharedPrefUtil.put("head_custom_image", false, 3);
                        } else {
                            // If the file cannot be decoded, decodeFile returns null and the
                            // button shows no image, but the path is still saved.
                            headView.setImageBitmap(BitmapFactory.decodeFile(text));
                            SharedPrefUtil.put("head_path", qqDialog.editText.getText().toString(), 2);
                            SharedPrefUtil.put("head_custom_image", true, 3);
                        }
                        // Size and the confirm option are saved on every Save, whichever image
                        // branch ran.
                        SharedPrefUtil.put("head_size", Math.max(qqDialog.seekBar.getProgress(), 50), 1);
                        SharedPrefUtil.put("head_del_tips", qqDialog.checkBox.isChecked(), 3);
                    }
                });
                qqDialog.show();
                return true;
            }
        });
    }

    /**
     * Walks the adapter's recent list and reads each entry's mUser uin and type. Entries are
     * removed through the adapter's method b. x runs exactly the starting size times while i
     * indexes the shrinking live list. Example with group mode keeping at-top entries, list [A
     * type 1, B type 0, C type 1 at top]: A is removed at i=0, B shifts to 0 and is kept (i=1),
     * and C at index 1 is kept (i=2).
     */
    private void startDel(boolean isGroup, boolean ignoreTopData) {
        Class RecentAdapter = mainHook.getClass("com.tencent.mobileqq.activity.recent.RecentAdapter");
        Field field = ReflectUtil.getField(RecentAdapter, "a", List.class, 2);
        try {
            List recentList = (List) field.get(recentAdapter);
            int size = recentList.size();
            Method removeMethod = RecentAdapter.getDeclaredMethod("b", mainHook.getClass("com.tencent.mobileqq.activity.recent.RecentBaseData"), String.class, String.class);
            // Lets the declared method be invoked whatever its access modifier.
            removeMethod.setAccessible(true);
            // Removed entries shift the list, so the index only advances past kept entries
            int i = 0;
            // Only type 1 entries are candidates here. With ignoreTopData all of them are removed;
            // otherwise those at top stay.
            if (isGroup) {
                for (int x = 0; x < size; x++) {
                    Object recentBaseData = recentList.get(i);
                    Class RecentUserBaseData = mainHook.getClass("com.tencent.mobileqq.activity.recent.data.RecentUserBaseData");
                    Object mUser = RecentUserBaseData.getDeclaredField("mUser").get(recentBaseData);
                    Class mUserClass = mUser.getClass();
                    String uin = (String) mUserClass.getDeclaredField("uin").get(mUser);
                    int userType = (int) mUserClass.getDeclaredField("type").get(mUser);
                    if (userType == 1) {
                        if (ignoreTopData)
                            removeMethod.invoke(recentAdapter, recentBaseData, "删除", "2");
                        else {
                            if (!isAtTop(uin, 1))
                                removeMethod.invoke(recentAdapter, recentBaseData, "删除", "2");
                            else
                                i++;
                        }
                    } else
                        i++;
                }
            } else {
                // Without ignoreTopData, types other than 0 and 1 are always removed, and types 0
                // and 1 are removed unless at top. With it, every entry is removed and i stays 0.
                for (int x = 0; x < size; x++) {
                    Object recentBaseData = recentList.get(i);
                    Class RecentUserBaseData = mainHook.getClass("com.tencent.mobileqq.activity.recent.data.RecentUserBaseData");
                    Object mUser = RecentUserBaseData.getDeclaredField("mUser").get(recentBaseData);
                    Class mUserClass = mUser.getClass();
                    String uin = (String) mUserClass.getDeclaredField("uin").get(mUser);
                    int userType = (int) mUserClass.getDeclaredField("type").get(mUser);
                    if (!ignoreTopData) {
                        if (userType != 0 && userType != 1)
                            removeMethod.invoke(recentAdapter, recentBaseData, "删除", "2");
                        else {
                            if (!isAtTop(uin, userType))
                                removeMethod.invoke(recentAdapter, recentBaseData, "删除", "2");
                            else
                                i++;
                        }
                    } else
                        removeMethod.invoke(recentAdapter, recentBaseData, "删除", "2");
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection failure ends the walk at that entry, and entries already removed stay
            // removed.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * With head_del_tips on, asks first. The checkbox value is passed as ignoreTopData and stored
     * as head_del_attop, which becomes the next prompt's default. With it off, deletion runs at
     * once and includes entries at top.
     */
    private void del(final boolean isGroup) {
        if (SharedPrefUtil.isEnable("head_del_tips")) {
            final QQDialog qqDialog = new QQDialog(activity, mainHook);
            qqDialog.setMessage("是否清理" + (isGroup ? "群" : "所有") + "消息");
            qqDialog.setCheckBox("清理置顶消息", SharedPrefUtil.isEnable("head_del_attop"), null);
            qqDialog.setButton1("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startDel(isGroup, qqDialog.checkBox.isChecked());
                    SharedPrefUtil.put("head_del_attop", qqDialog.checkBox.isChecked(), 3);
                }
            });
            qqDialog.setButton2("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            qqDialog.show();
        } else {
            startDel(isGroup, true);
        }
    }

    /**
     * Uses the stored path only when head_custom_image is set and the path is non-empty; with an
     * empty path the button has no image. Without the flag it loads the account avatar the same
     * way the Save handler does.
     */
    private ImageView headView(Context context, Object app) {
        ImageView headView = new ImageView(activity);
        if (SharedPrefUtil.isEnable("head_custom_image")) {
            String path = (String) SharedPrefUtil.get("head_path", 2, "");
            if (!path.equals(""))
                headView.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            Class<?> faceDrawableClass = mainHook.getClass("com.tencent.mobileqq.app.face.FaceDrawable");
            Class appInterfaceClass = mainHook.getClass("com.tencent.common.app.AppInterface");
            Method getFaceDrawable = null;
            try {
                getFaceDrawable = faceDrawableClass.getMethod("getFaceDrawable", appInterfaceClass, int.class, String.class);
                headView.setImageDrawable((Drawable) getFaceDrawable.invoke(null, app, 1, mainHook.getMyUin()));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return headView;
    }

    /**
     * Invokes a static boolean FriendsStatusUtil method taking (QQAppInterface, String, int) with
     * the stored app, uin and type. A reflection error returns false, so startDel then removes
     * that entry.
     */
    private boolean isAtTop(String uin, int type) {
        Class FriendsStatusUtil = mainHook.getClass("com.tencent.mobileqq.app.utils.FriendsStatusUtil");
        Method isTopMethod = ReflectUtil.getMethod(FriendsStatusUtil, "a", boolean.class, 3,
                new Class[]{mainHook.getClass("com.tencent.mobileqq.app.QQAppInterface"), String.class, int.class}, 2, false);
        try {
            return (boolean) isTopMethod.invoke(null, app, uin, type);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }
}
