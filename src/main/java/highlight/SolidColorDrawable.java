/*
 * Fills its whole bounds with one solid colour. PageOverlayProvider uses it for the thin
 * page-border strips.
 */
package highlight;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;

import com.pspdfkit.ui.drawable.PdfDrawable;
import kotlin.jvm.internal.Intrinsics;

public final class SolidColorDrawable extends PdfDrawable {
    public final Paint paint;

    public SolidColorDrawable(int color) {
        // A fill style makes drawRect paint the interior rather than an outline.
        Paint paint = new Paint();
        this.paint = paint;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.drawRect(getBounds(), this.paint);
    }

    @Override
    public final int getOpacity() {
        // Paint.setColor also sets alpha from the colour, so a semi-transparent theme colour
        // reports TRANSLUCENT even before setAlpha is called.
        return this.paint.getAlpha() == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Overrides only the alpha from the constructor colour; the RGB value is kept.
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
