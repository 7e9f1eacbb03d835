package com.pspdfkit.internal.bitmaps

import android.graphics.Bitmap
import com.pspdfkit.internal.rendering.options.FullPageRenderOptions
import com.pspdfkit.internal.utilities.bitmap.ManagedBitmap

/**
 * Wrapper class that contains an image and the compatible full-page render options, to avoid getting a false positive (if the same page is requested with
 * different settings).
 *
 * @param managedBitmap The bitmap, of which ownership will be retained via the [ManagedBitmap]'s [ManagedBitmap.incrementRefCount] and
 *   [ManagedBitmap.recycleIfOwned] mechanism.
 * @param renderOptions The [FullPageRenderOptions] object to associate to the bitmap.
 */
internal class CacheEntry(val managedBitmap: ManagedBitmap, renderOptions: FullPageRenderOptions) {

    val bitmap: Bitmap
        get() = managedBitmap.bitmap

    // Store the hash code of the render options to compare them in a light-weight manner.
    val renderOptionsHash: Int

    init {
        // Takes a reference that the cache releases through recycleIfOwned when this entry leaves
        // it, so the bitmap stays usable while cached.
        managedBitmap.incrementRefCount()
        this.renderOptionsHash = calculateCacheHash(renderOptions)
    }

    /**
     * Checks whether the render options associated with this cache entry are equivalent to the provided one.
     *
     * @param renderOptions The [FullPageRenderOptions] object to check against.
     * @return true if the render options produce an [CacheEntry] which is equivalent to this one.
     */
    fun isCompatible(renderOptions: FullPageRenderOptions): Boolean {
        // Only the hashes are compared, so two different option sets whose hashes collide are
        // treated as compatible.
        return calculateCacheHash(renderOptions) == renderOptionsHash
    }
}
