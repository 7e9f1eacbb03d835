/*
 * Draws the bookmark dog-ear image on a PDF page. The constructor rasterises the dogear layer-list
 * resource once into a bitmap at its intrinsic size. draw scales that bitmap into the current
 * bounds, turning it a quarter turn counter-clockwise about the bounds' centre when rotated is
 * set. Alpha and colour-filter changes go to the single Paint and request a redraw.
 */
package highlight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.content.ContextCompat;

import app.analytics.CompatFlags;
import app.startup2.ConnectivityChecker;

import com.bravato.BorrowBoxLibrary.R;
import com.pspdfkit.ui.drawable.PdfDrawable;
import kotlin.jvm.internal.Intrinsics;

public final class DogEarDrawable extends PdfDrawable {
    public final Bitmap bitmap;
    /**
     * Set by PageOverlayProvider when the marker sits near the page's left edge; read on every
     * draw.
     */
    public boolean rotated;
    public final Paint paint = new Paint();

    public DogEarDrawable(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.dogear);
        // Throws if the resource cannot be loaded; the cast below also requires the resource to be
        // a layer list.
        Intrinsics.checkNotNull(drawable);
        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        ConnectivityChecker connectivityChecker = CompatFlags.sizeSpec;
        // Only when this flag is set is layer 0 inset by 4 px on the left and 8 px at the bottom
        // before rasterising.
        if (CompatFlags.isAtLeastMarshmallow) {
            layerDrawable.setLayerInset(0, 4, 0, 0, 8);
        }
        // Bitmap.createBitmap rejects zero or negative sizes, and a drawable without an intrinsic
        // size reports -1, so each dimension falls back to 1.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth() > 0 ? layerDrawable.getIntrinsicWidth() : 1, layerDrawable.getIntrinsicHeight() > 0 ? layerDrawable.getIntrinsicHeight() : 1, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        // Bounds equal to the bitmap make the layer list fill the whole bitmap exactly once.
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);
        this.bitmap = bitmapCreateBitmap;
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Saving before the optional rotation and restoring to this count keeps the rotation from
        // affecting anything drawn later on the same canvas.
        int saveCount = canvas.save();
        if (this.rotated) {
            canvas.rotate(-90.0f, getBounds().centerX(), getBounds().centerY());
        }
        // A null source rect draws the whole bitmap, scaled to fit the bounds.
        canvas.drawBitmap(this.bitmap, (Rect) null, getBounds(), this.paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final int getOpacity() {
        // Reported as translucent whatever the alpha, because the bitmap may contain transparent
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
