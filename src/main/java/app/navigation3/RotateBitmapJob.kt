/*
 * A coroutine block that takes the top-left width-by-height region of the source, rotates it 90
 * degrees with filtering, then recycles the source, so callers must not use the source afterwards.
 */
package app.navigation3

import android.graphics.Bitmap
import android.graphics.Matrix
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Rotates the source bitmap by 90 degrees and recycles the source.
class RotateBitmapJob(
    private val source: Bitmap,
    private val width: Ref.IntRef,
    private val height: Ref.IntRef
) : suspend (CoroutineScope) -> Bitmap {
    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(90.0f)
        val rotated = Bitmap.createBitmap(source, 0, 0, width.element, height.element, matrix, true)
        if (!source.isRecycled) source.recycle()
        return rotated
    }
}
