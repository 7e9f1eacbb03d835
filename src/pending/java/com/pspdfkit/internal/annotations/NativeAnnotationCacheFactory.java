/*
 * Static entry point that obtains a NativeAnnotationCache of the requested size from its
 * companion's createInstance.
 */
package com.pspdfkit.internal.annotations;

public abstract class NativeAnnotationCacheFactory {

    public static final NativeAnnotationCache create(int size) {
        return NativeAnnotationCache.Companion.createInstance(size);
    }
}
