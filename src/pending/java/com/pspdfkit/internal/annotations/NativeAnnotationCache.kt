package com.pspdfkit.internal.annotations

import com.pspdfkit.internal.jni.NativeAnnotation
import com.pspdfkit.internal.jni.NativeAnnotationManager

/**
 * This object is used as a cache for the native PDF annotation objects. Cached entries are
 * retrieved through the [NativeAnnotationHolder] returned when storing them.
 */
internal sealed interface NativeAnnotationCache {

    /**
     * Returns the [NativeAnnotation] that the given [nativeAnnotationHolder] holds. If the
     * [NativeAnnotation] is not present in the cache anymore, null will be returned.
     *
     * @param nativeAnnotationHolder The holder for [NativeAnnotation].
     */
    fun getNativeAnnotation(nativeAnnotationHolder: NativeAnnotationHolder): NativeAnnotation?

    /**
     * Stores the given [NativeAnnotation] in the cache and returns the holder for eventual retrieval
     * of stored instances of [NativeAnnotation].
     *
     * @param nativeAnnotation The [NativeAnnotation] to be stored in the cache.
     * @param nativeAnnotationManager The [NativeAnnotationManager] passed on to the created holder.
     */
    fun putNativeAnnotation(
        nativeAnnotation: NativeAnnotation,
        nativeAnnotationManager: NativeAnnotationManager
    ): NativeAnnotationHolder

    /**
     * Removes the [NativeAnnotation] the given [nativeAnnotationHolder] holds from the cache.
     *
     * @param nativeAnnotationHolder The holder for [NativeAnnotation].
     */
    fun removeNativeAnnotation(nativeAnnotationHolder: NativeAnnotationHolder)

    /** Returns the current number of cached [NativeAnnotation] objects in this cache. */
    fun getSize(): Int

    /** Clears all entries from the [NativeAnnotationCache] cache. */
    fun clear()

    /**
     * The only factory returns NativeAnnotationCacheImpl. That implementation accepts only holders
     * it created itself and throws IllegalStateException for any other holder implementation.
     */
    companion object {

        /**
         * Creates a new instance of a [NativeAnnotationCache].
         *
         * @param cacheSize The maximum number of [NativeAnnotation] objects kept in the cache.
         */
        fun createInstance(cacheSize: Int): NativeAnnotationCache {
            // cacheSize becomes the LruCache maximum size. LruCache rejects a value of zero or
            // less with IllegalArgumentException.
            return NativeAnnotationCacheImpl(cacheSize)
        }
    }
}
