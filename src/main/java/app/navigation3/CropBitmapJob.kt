package app.navigation3

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Crops the source bitmap to the given size and recycles the source unless the crop is the source itself.
class CropBitmapJob(
    private val source: Bitmap,
    private val width: Ref.IntRef,
    private val height: Ref.IntRef
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val w = width.element
        val h = height.element
        // The crop starts at the top-left corner; w and h must fit inside source or createBitmap
        // throws.
        val cropped = Bitmap.createBitmap(source, 0, 0, w, h)
        // Recycled only after the crop has been taken from it, and only if the crop is a separate bitmap.
        if (cropped !== source && !source.isRecycled) source.recycle()
        return cropped
    }
}
