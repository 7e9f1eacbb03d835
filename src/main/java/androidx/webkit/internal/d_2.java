/*
 * Builds a class loader that checks boot classes, then path, and only then parent; the other
 * method does nothing.
 */
package androidx.webkit.internal;

import dalvik.system.DelegateLastClassLoader;

public abstract class d_2 {

    public static DelegateLastClassLoader c(String path, ClassLoader parent) {
        return new DelegateLastClassLoader(path, parent);
    }

    public static void d() {
    }
}
