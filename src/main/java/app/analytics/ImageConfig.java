/*
 * Fixes the bitmap compression format for images to JPEG.
 */
package app.analytics;

import android.graphics.Bitmap;

public abstract class ImageConfig {

    public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
}
