/*
 * Host app stand-in: the class loader that the framework hands the module as lpparam.classLoader.
 * It defines the host's classes itself from the stand-in's compiled classes. The obfuscated host
 * gives several members of one class the same name, which javac refuses, so the stand-in's source
 * marks them (a__adapter) and this loader takes the marks off (a).
 */
package host;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.io.InputStream;

public class HostClassLoader extends ClassLoader {
    private static final String[] HOST_PACKAGES = {"com.tencent.", "mqq.", "com.qzone.", "android.support."};

    public HostClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            for (String hostPackage : HOST_PACKAGES) {
                if (loaded == null && name.startsWith(hostPackage)) loaded = findClass(name);
            }
            return loaded != null ? loaded : super.loadClass(name, resolve);
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(in).accept(new ClassRemapper(writer, new Remapper() {
                @Override
                public String mapFieldName(String owner, String fieldName, String descriptor) {
                    return unmark(fieldName);
                }

                @Override
                public String mapMethodName(String owner, String methodName, String descriptor) {
                    return unmark(methodName);
                }
            }), 0);
            byte[] bytes = writer.toByteArray();
            return defineClass(name, bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    private static String unmark(String name) {
        int mark = name.indexOf("__");
        return mark > 0 ? name.substring(0, mark) : name;
    }
}
