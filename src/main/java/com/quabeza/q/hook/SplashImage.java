/*
 * Serves splash.jpg and splash_logo.png requests with a FileInputStream of a random file from a
 * fixed shared-storage folder instead of the original result. splash_logo.png ends with a null
 * result whenever the folder already exists.
 */
package com.quabeza.q.hook;

import com.quabeza.q.MainHook;

import de.robv.android.xposed.XC_MethodHook;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashImage extends XC_MethodHook {

    private MainHook mainHook;

    public SplashImage(MainHook mainHook) {
        this.mainHook = mainHook;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        if (param.args[0].equals("splash.jpg") || param.args[0].equals("splash_logo.png")) {
            final File imagePath = new File("/storage/emulated/0/Pictures/QQSplash");
            // A missing folder is created and the method returns early with the call untouched, so
            // on that run even splash_logo.png keeps the host's image.
            if (!imagePath.exists()) {
                imagePath.mkdirs();
                return;
            } else {
                File[] images = imagePath.listFiles();
                int size = images == null ? 0 : images.length;
                if (size > 0) {
                    Random random = new Random();
                    // nextInt(size) gives 0 to size-1, e.g. three files give index 0, 1 or 2,
                    // taken in listFiles order.
                    int index = random.nextInt(size);
                    final List<String> imagesPath = new ArrayList<>();
                    for (File file : images) {
                        imagesPath.add(file.getAbsolutePath());
                    }
                    File file = new File(imagesPath.get(index));
                    param.setResult(new FileInputStream(file));
                }
            }
        }
        // Also reached after a file was picked, so for the logo this null replaces the stream set
        // above, which is closed first.
        if (param.args[0].equals("splash_logo.png")) {
            if (param.getResult() instanceof FileInputStream)
                ((FileInputStream) param.getResult()).close();
            param.setResult(null);
        }
        super.beforeHookedMethod(param);
    }
}
