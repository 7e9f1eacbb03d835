package com.pspdfkit.internal.annotations

import androidx.collection.LruCache
import com.pspdfkit.internal.jni.NativeAnnotation
import com.pspdfkit.internal.jni.NativeAnnotationManager

/**
 * This object is used as a cache for the native PDF annotation objects, backed by an [LruCache].
 */
internal class NativeAnnotationCacheImpl(cacheSize: Int) : NativeAnnotationCache {

    // Maps the identifier of each holder to its cached native annotation.
    private val lru = LruCache<Long, NativeAnnotation>(cacheSize)

    /**
     * Utility to retrieve the cache identifier from the passed in [NativeAnnotationHolder]
     * implementation.
     */
    private fun getCacheIdentifier(nativeAnnotationHolder: NativeAnnotationHolder): Long {
        // Only NativeAnnotationHolderImpl carries the identifier used as the cache key.
        if (nativeAnnotationHolder is NativeAnnotationHolderImpl) {
            return nativeAnnotationHolder.nativeAnnotationIdentifier
        } else {
            throw IllegalStateException("Unsupported implementation for NativeAnnotationHolder.")
        }
    }

    /**
     * Returns the [NativeAnnotation] that the given [nativeAnnotationHolder] holds. If the
     * [NativeAnnotation] is not present in the cache anymore, null will be returned.
     *
     * @param nativeAnnotationHolder The holder for [NativeAnnotation].
     */
    override fun getNativeAnnotation(
        nativeAnnotationHolder: NativeAnnotationHolder
    ): NativeAnnotation? {
        if (nativeAnnotationHolder is NativeAnnotationHolderImpl) {
            // A miss returns null, either after an LRU eviction or after a removal. A hit marks
            // the entry as most recently used.
            return lru.get(getCacheIdentifier(nativeAnnotationHolder))
        } else {
            throw IllegalStateException("Unsupported implementation for NativeAnnotationHolder.")
        }
    }

    /**
     * sizeOf is not overridden, so each entry counts as one. This value is therefore compared
     * directly against cacheSize.
     */
    override fun getSize(): Int = lru.size()

    /**
     * Stores the given [NativeAnnotation] in the cache and returns the holder for eventual retrieval
     * of stored instances of [NativeAnnotation].
     *
     * @param nativeAnnotation The [NativeAnnotation] to be stored in the cache.
     * @param nativeAnnotationManager The [NativeAnnotationManager] passed on to the created holder.
     */
    override fun putNativeAnnotation(
        nativeAnnotation: NativeAnnotation,
        nativeAnnotationManager: NativeAnnotationManager,
    ): NativeAnnotationHolder {
        val holder =
            NativeAnnotationHolderImpl(this, nativeAnnotationManager, nativeAnnotation)
        // If more than cacheSize entries are stored, the least recently used one is evicted. Its
        // holder then gets null back from getNativeAnnotation.
        lru.put(holder.nativeAnnotationIdentifier, nativeAnnotation)
        return holder
    }

    /**
     * Removes the [NativeAnnotation] the given [nativeAnnotationHolder] holds from the cache.
     *
     * @param nativeAnnotationHolder The holder for [NativeAnnotation].
     */
    override fun removeNativeAnnotation(nativeAnnotationHolder: NativeAnnotationHolder) {
        // Removing an identifier that is already evicted or absent does nothing.
        lru.remove(getCacheIdentifier(nativeAnnotationHolder))
    }

    /** Clears all entries from the [NativeAnnotationCache] cache. */
    override fun clear() {
        // Holders created before this call stay valid objects, but they now resolve to null.
        lru.evictAll()
    }
}
