/*
 * A coroutine block that resizes the bitmap to height.element pixels tall and scales the width by
 * the same ratio.
 */
package app.navigation3

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Scales the bitmap to the given height, keeping its aspect ratio.
class ScaleBitmapJob(
    private val height: Ref.IntRef,
    private val source: Bitmap
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val currentBitmap = source
        if (height.element != currentBitmap.height) {
            // E.g. 800x1200 scaled to height 600: the ratio 0.5 gives 400x600, and toInt truncates
            // the width.
            val ratio = height.element.toFloat() / currentBitmap.height.toFloat()
            val scaled = Bitmap.createScaledBitmap(
                currentBitmap,
                (currentBitmap.width.toFloat() * ratio).toInt(),
                height.element,
                true
            )
            if (!currentBitmap.isRecycled) currentBitmap.recycle()
            return scaled
        }
        // When the heights already match, the source is returned as is and is not recycled.
        return currentBitmap
    }
}
