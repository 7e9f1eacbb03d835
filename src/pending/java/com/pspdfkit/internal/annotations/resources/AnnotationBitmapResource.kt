package com.pspdfkit.internal.annotations.resources

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.internal.document.DataProviderShim
import com.pspdfkit.internal.document.providers.MemoryDataProvider
import com.pspdfkit.internal.jni.NativeImageScaleMode
import com.pspdfkit.utils.PdfLog
import java.io.ByteArrayOutputStream
import kotlin.math.ceil

/**
 * An annotation resource that is designed for dealing with annotations that hold bitmaps, like stamp annotations.
 */
internal open class AnnotationBitmapResource : AnnotationResource {
    var imageResourceId: String? = null

    var tmpStampBitmap: Bitmap? = null
    var tmpCompressedStampBitmap: ByteArray? = null

    val annotation: Annotation

    private val keepAspectRatio: Boolean

    /**
     * Constructs an instance with a given bitmap, which is immediately scheduled to be synced to the [Annotation]'s native
     * counterpart when the time comes.
     */
    @JvmOverloads
    constructor(annotation: Annotation, bitmap: Bitmap, keepAspectRatio: Boolean = false) : this(annotation, keepAspectRatio) {
        tmpStampBitmap = bitmap
        // Marks the bitmap as pending so the next sync pushes it to the native annotation.
        needsSyncingToCore = true
        modified = true
    }

    /**
     * Constructs an instance whose internal bitmap resource is an already compressed bitmap.
     */
    @Suppress("UNUSED")
    constructor(annotation: Annotation, compressedBitmap: ByteArray) : this(annotation, false) {
        tmpCompressedStampBitmap = compressedBitmap
        needsSyncingToCore = true
        modified = true
    }

    constructor(annotation: Annotation, imageResourceId: String) : this(annotation, false) {
        // The image already exists natively, so nothing is marked for syncing.
        this.imageResourceId = imageResourceId
    }

    constructor(annotation: Annotation, keepAspectRatio: Boolean = false) : super() {
        this.annotation = annotation
        this.keepAspectRatio = keepAspectRatio
    }

    /**
     * Returns the bitmap of this annotation, either the one provided at construction time or one loaded from the
     * native annotation.
     *
     * @return The bitmap or null.
     */
    val bitmap: Bitmap?
        get() {
            tmpStampBitmap?.let {
                return it
            }
            val nativeAnnotation = annotation.internal.getNativeAnnotation() ?: return null
            val imageResourceId = imageResourceId ?: return null

            if (!annotation.isAttached || nativeAnnotation == null) {
                return null
            }
            // Load the bitmap from core.
            val annotationResourceManager = annotation.internal.nativeResourceManager
            val imageResource = annotationResourceManager.getImageInformation(nativeAnnotation, imageResourceId) ?: return null

            // Prefer the original image size if present, otherwise use the absolute size of the image rect.
            val originalImageSize = imageResource.originalSize
            // Resource rects may be inverted, so their absolute size is used.
            val width = originalImageSize?.width ?: Math.abs(imageResource.rect.width())
            val height = originalImageSize?.height ?: Math.abs(imageResource.rect.height())
            // Fractional sizes round up, e.g. 10.2 x 4.0 gives an 11 x 4 bitmap.
            val bitmap = Bitmap.createBitmap(ceil(width.toDouble()).toInt(), ceil(height.toDouble()).toInt(), Bitmap.Config.ARGB_8888)

            val result = annotationResourceManager.getImageResource(nativeAnnotation, imageResourceId, bitmap)
            if (result.hasError) {
                PdfLog.e("PSPDFKit.Annotations", "Couldn't retrieve annotation bitmap: %s", result.errorString)
                return null
            }
            // Sets the alpha flag from the stored image information.
            bitmap.setHasAlpha(imageResource.hasAlpha)
            return bitmap
        }

    val bitmapData: ByteArray?
        get() {
            // Only pending local bitmaps produce data here. Images that exist only natively return
            // null.
            if (tmpStampBitmap == null && tmpCompressedStampBitmap == null) {
                return null
            }
            // Already compressed bytes win over the raw bitmap, which is then never re-encoded.
            if (tmpCompressedStampBitmap == null) {
                tmpStampBitmap?.let {
                    val output = ByteArrayOutputStream()
                    if (it.hasAlpha()) {
                        // PNG is a lossless format (quality parameter will be ignored).
                        it.compress(Bitmap.CompressFormat.PNG, 100, output)
                    } else {
                        // Opaque bitmaps are stored as JPEG at quality 99 to keep them small.
                        it.compress(Bitmap.CompressFormat.JPEG, 99, output)
                    }
                    // Caches the encoded bytes so repeated reads and retried syncs don't compress
                    // again.
                    tmpCompressedStampBitmap = output.toByteArray()
                } ?: return null
            }
            return tmpCompressedStampBitmap
        }

    /**
     * Checks native image information without decoding a bitmap.
     */
    open fun hasBitmap(): Boolean {
        // Check if we have a bitmap or compressed bitmap.
        if (tmpStampBitmap != null || tmpCompressedStampBitmap != null) {
            return true
        }
        // If the original annotation holds a bitmap, return true.
        val imageResourceId = imageResourceId ?: return false
        val nativeAnnotation = annotation.internal.getNativeAnnotation() ?: return false
        if (!annotation.isAttached) {
            return false
        }

        val annotationResourceManager = annotation.internal.nativeResourceManager
        return annotationResourceManager.getImageInformation(nativeAnnotation, imageResourceId) != null
    }

    override fun onAfterAnnotationSynchronizedToNativeObject(): Boolean {
        val nativeAnnotation = annotation.internal.getNativeAnnotation()
        // Make sure this annotation is attached to a document,
        // and that its counterpart core object has already been instantiated.
        if (!annotation.isAttached || null == nativeAnnotation || !needsSyncingToCore) {
            // The pending flag and cached bitmaps stay set, so a later sync can retry.
            return false
        }
        // We have some sort of bitmap data to set,
        // let's see what it is.
        val bitmapData = bitmapData ?: return false

        // We can now synchronize the bitmap data with the core object.
        // This is done by obtaining a `DataProvider` object
        // that "knows" what to do with that kind of data.
        val memoryDataProvider = MemoryDataProvider(bitmapData)
        val dataProviderShim = DataProviderShim(memoryDataProvider)

        // We're all set; let's sync the image now.
        // Depending on whether we have an image resource
        if (tmpStampBitmap != null && keepAspectRatio) {
            // If we have a bitmap with known dimensions and an already set annotation bounding box.
            val boundingBox = annotation.getBoundingBox()
            // Sorting keeps the width and height non-negative for the target rect.
            boundingBox.sort()
            val matrix = Matrix()
            // CENTER keeps the aspect ratio. For example, a 200 x 100 bitmap in a 50 x 50 box
            // scales by 0.25 to 50 x 25 and is offset 12.5 vertically.
            matrix.setRectToRect(RectF(0f, 0f, tmpStampBitmap!!.width.toFloat(), tmpStampBitmap!!.height.toFloat()), RectF(0f, 0f, boundingBox.width(), boundingBox.height()), Matrix.ScaleToFit.CENTER)
            // Set the image scaling according to the image dimensions.
            annotation.internal.nativeResourceManager.setImageResource(nativeAnnotation, RectF(0f, 0f, tmpStampBitmap!!.width.toFloat(), tmpStampBitmap!!.height.toFloat()), matrix, null, dataProviderShim)
        } else {
            // Set the default scaling.
            annotation.internal.nativeResourceManager.setImageResource(nativeAnnotation, null, null, NativeImageScaleMode.SCALE_TO_FILL, dataProviderShim)
        }
        // Get the image id of the newly set image resource.
        imageResourceId = annotation.internal.nativeResourceManager.findImageResource(nativeAnnotation)
        // A null or empty id counts as failure. The pending flag and caches are kept for another
        // attempt.
        if (null == imageResourceId || imageResourceId!!.isEmpty()) {
            PdfLog.e("PSPDFKit.Annotations", "Couldn't set annotation bitmap")
            return false
        }

        // We've successfully synced the bitmap to the core object,
        // so let's mark ourselves as done.
        needsSyncingToCore = false
        // We can also nuke the cached bitmaps since they're no longer needed.
        tmpStampBitmap = null
        // Once the caches are cleared, the bitmap getter loads the image from the native side
        // through imageResourceId.
        tmpCompressedStampBitmap = null
        return true
    }

    companion object {
        const val MIME_TYPE_JPEG = "image/jpeg"
    }
}
