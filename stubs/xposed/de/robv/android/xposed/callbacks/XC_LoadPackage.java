/*
 * Stand-in for the Xposed framework API (not available here): what the framework hands a module
 * about the package being loaded.
 */
package de.robv.android.xposed.callbacks;

public abstract class XC_LoadPackage {
    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
