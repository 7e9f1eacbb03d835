package com.pspdfkit.internal.bitmaps

import android.graphics.Bitmap
import androidx.annotation.IntRange
import androidx.collection.LruCache
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.internal.rendering.options.FullPageRenderOptions
import com.pspdfkit.internal.utilities.bitmap.ManagedBitmap
import java.util.Locale
import java.util.Objects

/**
 * Format parameter to generate cache keys for artificially-generated full-page entries.
 *
 * These are made of:
 * * The underlying document's UID.
 * * ... and the page's index.
 */
private const val CACHE_KEY_PATTERN = "d[%s]p[%d]"

/**
 * Default cache size.
 */
private const val DEFAULT_CACHE_SIZE = 10

/**
 * Very naive implementation for caching rendered [Bitmap] objects.
 *
 * The main usage of this class is to be able to provide a memory cache for rendered full-page [Bitmap] objects.
 *
 * When images are put into the cache, they have their reference counts increased via the respective calls to the [ManagedBitmap] instances so that they
 * aren't recycled elsewhere.
 *
 * In the event of a cached bitmap being removed from the cache, [ManagedBitmap.recycleIfOwned] will be called on them. Thus they shouldn't be used elsewhere
 * without a prior call to [ManagedBitmap.incrementRefCount].
 *
 * @param cacheSize The size for the cache. This cache uses the document's UID and the page index to keep reference of the cached items, ie: one slot per
 *   page. The default value is 10.
 */
class FullPageRenderingCache @JvmOverloads constructor(cacheSize: Int = DEFAULT_CACHE_SIZE) {

    /**
     * LruCache counts entries here rather than bytes, so cacheSize is a number of pages held
     * whatever their bitmap sizes.
     */
    private val bitmapCache = object : LruCache<String, CacheEntry>(cacheSize) {
        override fun entryRemoved(evicted: Boolean, key: String, oldValue: CacheEntry, newValue: CacheEntry?) {
            // LruCache calls this on eviction, on explicit removal and when put replaces a key, so
            // every way out releases the entry's reference exactly once.
            super.entryRemoved(evicted, key, oldValue, newValue)

            // Since we manually increment the reference count every time we create an entry,
            // we need to decrement it in order to release ownership. Thus we'll recycle if we're
            // the last owner.
            oldValue.managedBitmap.recycleIfOwned()
        }
    }

    /**
     * Generates a unique cache key for the given target document and page index.
     *
     * @param document The document to get the cache key for.
     * @param pageIndex The index of the page to get the cache key for.
     * @return The cache key to use to store a value for the given pageIndex.
     */
    private fun getCacheKey(document: PdfDocument, @IntRange(from = 0) pageIndex: Int): String {
        // Example: a document uid "abc" and page 3 give "d[abc]p[3]". The key holds no render
        // options, so each page has a single slot.
        return String.format(Locale.getDefault(), CACHE_KEY_PATTERN, document.uid, pageIndex)
    }

    /**
     * Clears the memory cache, removing all entries.
     */
    fun clear() {
        // evictAll goes through entryRemoved for every entry, releasing each cached bitmap
        // reference.
        bitmapCache.evictAll()
    }

    /**
     * Attempts to retrieve a [Bitmap] object which matches the given [FullPageRenderOptions]'s attributes from this
     * [FullPageRenderingCache] cache.
     *
     * @param renderOptions The [FullPageRenderOptions] object that defines the source document's page as well as the expected object requirements.
     * @return The fetched [Bitmap] object if it matches the given requirements, null otherwise.
     */
    fun getBitmap(renderOptions: FullPageRenderOptions): Bitmap? {
        // Search in our local cache.
        val cacheKey = getCacheKey(renderOptions.document, renderOptions.pageIndex)
        // A hit moves the entry to the most recently used position even when its options turn out
        // to be incompatible.
        val cachedBitmap = bitmapCache.get(cacheKey) ?: return null

        // Locks on the Bitmap object itself, so this excludes only other code that synchronizes on
        // the same bitmap.
        synchronized(cachedBitmap.bitmap) {
            // Check that the cached entry matches the provided criteria.
            if (cachedBitmap.isCompatible(renderOptions)) {
                // The caller gets the bitmap without an extra reference; if the entry is evicted
                // later it may be recycled unless the caller took its own reference.
                return cachedBitmap.bitmap
            }
        }
        return null
    }

    /**
     * Invalidates the cache for the contents of the specified [pageIndex].
     *
     * @param document The document instance to invalidate the page in.
     * @param pageIndex The index of the page whose cache entries should be deleted.
     */
    fun invalidateForPage(document: PdfDocument, pageIndex: Int) {
        // Removal runs entryRemoved and releases the cached reference; an absent key changes
        // nothing.
        bitmapCache.remove(getCacheKey(document, pageIndex))
    }

    /**
     * Stores a [ManagedBitmap] instance in the [FullPageRenderingCache] cache, associated to a key generated from the given
     * [FullPageRenderOptions]'s document and target page index.
     *
     * @param renderOptions The [FullPageRenderOptions] object that defines the bitmap's source document and target page index within that document.
     * @param bitmap The [ManagedBitmap] instance to store in the cache.
     */
    fun putBitmap(renderOptions: FullPageRenderOptions, bitmap: ManagedBitmap) {
        val cacheKey = getCacheKey(renderOptions.document, renderOptions.pageIndex)
        // CacheEntry takes its own reference, so the caller still holds and must release its own.
        // A second put for the same page replaces the entry and releases the old one, even if its
        // options differ.
        bitmapCache.put(cacheKey, CacheEntry(bitmap, renderOptions))
    }
}

/**
 * Generates a caching hash based on the given [FullPageRenderOptions] object, which can be later compared to another hash in order to allow performing
 * lightweight comparisons between FullPageRenderOption instances.
 *
 * @param options The [FullPageRenderOptions] object to generate the hash from.
 * @return The resulting hash.
 */
internal fun calculateCacheHash(options: FullPageRenderOptions): Int {
    // Only the fields listed here decide compatibility; a change to any other option never
    // invalidates a cached bitmap.
    return Objects.hash(
        options.drawRedactAsRedacted,
        options.invertColors,
        options.toGrayscale,
        options.excludedAnnotationTypes,
        options.excludedAnnotations,
        options.formHighlightColor,
        options.formItemHighlightColor,
        options.formRequiredFieldBorderColor,
        options.signHereOverlayBackgroundColor,
        options.showSignHereOverlay,
        options.pdfDrawables,
    )
}
