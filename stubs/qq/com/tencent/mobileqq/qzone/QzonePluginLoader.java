/* Host app stand-in: loads the qzone plugin, whose classes come with the host's own here. */
package com.tencent.mobileqq.qzone;

public class QzonePluginLoader {
    public static ClassLoader getPluginClassLoader() {
        return QzonePluginLoader.class.getClassLoader();
    }
}
