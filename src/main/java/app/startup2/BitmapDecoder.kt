/*
 * Decodes the image file at the stored path; null when decoding fails.
 */
package app.startup2

import android.graphics.Bitmap
import android.graphics.BitmapFactory

class BitmapDecoder(private val path: String) {
    suspend operator fun invoke(): Bitmap? {
        return BitmapFactory.decodeFile(path)
    }
}
