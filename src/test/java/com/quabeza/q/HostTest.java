/*
 * Starts the host app inside Robolectric the way the framework and host would, and gives the tests
 * small reflection, view and dialog helpers. start makes the module from the name in
 * assets/xposed_init and hands it the host package with a fresh HostClassLoader. It then writes
 * the chosen switches and creates, attaches and starts the host application, so the module's start
 * hook fires. Later host methods run through call, which uses XposedBridge.call so installed hooks
 * apply, and fields are reached by name through get and set.
 */
package com.quabeza.q;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;

import org.junit.After;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import host.HostClassLoader;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as the framework and the host app do it: loads the module named in
 * assets/xposed_init into the host package, starts the host's application and runs the host's
 * methods through the framework stand-in's call.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Made fresh in each start; tests read its key list to turn switches on by index.
     */
    protected MainHook module;
    /**
     * A new loader per start; cls and make load every host class name from it.
     */
    protected ClassLoader host;
    protected Context app;
    /**
     * Folders noted by willCreate, in the order removeCreated deletes them.
     */
    private final List<File> created = new ArrayList<>();

    /**
     * Builds the parameter object the framework would pass, with only the package name and class
     * loader filled in.
     */
    static XC_LoadPackage.LoadPackageParam loadPackage(String packageName, ClassLoader classLoader) {
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = packageName;
        param.classLoader = classLoader;
        return param;
    }

    /** Loads the module into the host, turns the given switches on, then starts the host app. */
    protected void start(int... switchesOn) throws Throwable {
        Application android = RuntimeEnvironment.getApplication();
        try (InputStream in = android.getAssets().open("xposed_init")) {
            // The asset holds the class name, trimmed so a trailing newline doesn't break
            // Class.forName.
            module = (MainHook) Class.forName(new String(in.readAllBytes()).trim()).getDeclaredConstructor().newInstance();
        }
        host = new HostClassLoader(getClass().getClassLoader());
        // Hooks go in before the application exists, so the onCreate hook is ready when onCreate
        // runs below.
        module.handleLoadPackage(loadPackage("com.tencent.mobileqq", host));
        SharedPreferences.Editor prefs = android.getSharedPreferences("quabeza", Context.MODE_PRIVATE).edit();
        // Index i turns on the key at arrayList position i. commit writes synchronously, before
        // hookAll reads the switches during onCreate.
        for (int i : switchesOn) prefs.putBoolean(module.arrayList.get(i), true);
        prefs.commit();
        app = (Context) make("com.tencent.common.app.BaseApplication");
        // attachBaseContext is protected, so reflection attaches Robolectric's application as the
        // host application's base, giving it assets and shared preferences.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, android);
        // Run through call so the module's onCreate hook fires after it.
        call(app, "onCreate");
    }

    protected Class<?> cls(String className) throws ClassNotFoundException {
        return host.loadClass(className);
    }

    /**
     * XposedHelpers.newInstance picks a constructor that fits the argument types.
     */
    protected Object make(String className, Object... args) throws ClassNotFoundException {
        return XposedHelpers.newInstance(cls(className), args);
    }

    protected Activity activity(String className, Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(cls(className).asSubclass(Activity.class), intent).setup().get();
    }

    protected Object runtime() throws Throwable {
        return call(app, "getRuntime");
    }

    /** Runs a host method (static when target is a Class) as the hooked host runs it. */
    protected static Object call(Object target, String methodName, Object... args) throws Throwable {
        // The first method with the name and argument count wins, searching from the class upward.
        // getDeclaredMethods gives no set order, so two such overloads in one class make the pick
        // unpredictable.
        boolean isStatic = target instanceof Class;
        for (Class<?> c = isStatic ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                    return XposedBridge.call(method, isStatic ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    /** A field by name, or by "name:TypeName" where the host gives several fields one name. */
    protected static Object get(Object target, String field) throws Exception {
        // When a Class is given, the field is read as static with a null target.
        return field(target, field).get(target instanceof Class ? null : target);
    }

    protected static void set(Object target, String field, Object value) throws Exception {
        field(target, field).set(target, value);
    }

    private static Field field(Object target, String spec) throws NoSuchFieldException {
        String[] parts = spec.split(":");
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // With "a:XEditTextEx", only a field named a whose type's simple name is
                // XEditTextEx matches.
                if (field.getName().equals(parts[0]) && (parts.length == 1 || field.getType().getSimpleName().equals(parts[1]))) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new NoSuchFieldException(spec);
    }

    /** Builds the host's side drawer in a new activity. */
    protected static Activity openDrawer(Object drawer) throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        call(drawer, "init", activity);
        // Runs what init posted to the main looper before the views are checked.
        idle();
        return activity;
    }

    /** Opens the host's side drawer and taps the module's row. */
    protected GridView openSettings() throws Throwable {
        ViewGroup menu = openDrawer(make("com.tencent.mobileqq.activity.QQSettingMe")).findViewById(2131371397);
        // The module's row is the last child of this drawer view.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        return find(latestDialog().getWindow().getDecorView(), GridView.class);
    }

    protected static CompoundButton switchAt(GridView grid, int index) {
        // Each switch in a settings item is tagged with its integer index.
        return grid.getAdapter().getView(index, null, grid).findViewWithTag(index);
    }

    /** Notes the folders of dir that don't exist yet; they are removed after the test. */
    protected void willCreate(File dir) {
        // Walks up until a folder exists. For a/b/c when only a exists, it notes c, then b, so
        // removeCreated empties and deletes the deepest first.
        for (File folder = dir; !folder.exists(); folder = folder.getParentFile()) created.add(folder);
    }

    @After
    public void removeCreated() {
        for (File folder : created) {
            File[] files = folder.listFiles();
            // Deletes the files directly inside, then the folder; delete on a folder that still
            // has content returns false and leaves it.
            for (int i = 0; files != null && i < files.length; i++) files[i].delete();
            folder.delete();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        // Idles first, so a dialog posted from a click is shown before it is fetched.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    protected static View withText(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Matches each view whose text contains the given text, ignoring case; the first match is
        // returned.
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }

    protected static void click(Dialog dialog, String text) {
        // Throws a NullPointerException when no view has the text.
        withText(dialog, text).performClick();
    }

    /** The first view of the given type in the tree, depth first. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // The root itself counts; null means no view of the type was found.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
