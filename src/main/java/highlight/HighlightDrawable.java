/*
 * Paints a highlight rectangle, given in PDF coordinates, onto a rendered page. The constructor
 * picks either an opaque green fill or a transparent colour. Each time the view transform changes,
 * the rectangle is mapped into page space and rounded outward into integer bounds. draw then fills
 * those bounds.
 */
package highlight;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import app.context.AppContext;

import com.bravato.BorrowBoxLibrary.R;
import com.pspdfkit.ui.drawable.PdfDrawable;
import kotlin.jvm.internal.Intrinsics;

public final class HighlightDrawable extends PdfDrawable {
    public final Paint paint = new Paint();
    public final RectF mappedRect = new RectF();
    /**
     * In PDF page coordinates; it is mapped again on every transform update.
     */
    public final RectF highlightRect;

    public HighlightDrawable(RectF rectF, boolean transparent) {
        Intrinsics.checkNotNullParameter(rectF, "highLightRect");
        this.highlightRect = rectF;
        // Only the non-transparent case forces alpha to 255, so getOpacity reports OPAQUE for it.
        if (!transparent) {
            this.paint.setColor(ContextCompat.getColor(AppContext.getContext(), R.color.basePDFHighlightBlendGreen19));
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setAlpha(255);
        } else {
            // Paint.setColor also takes alpha from the colour, so this colour's alpha decides the
            // reported opacity.
            this.paint.setColor(ContextCompat.getColor(AppContext.getContext(), R.color.baseTransparent));
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.drawRect(getBounds(), this.paint);
    }

    @Override
    public final int getOpacity() {
        // Follows the paint's current alpha, so setAlpha(128) switches the result to TRANSLUCENT.
        return this.paint.getAlpha() == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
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

    @Override
    public final void updatePdfToViewTransformation(Matrix matrix) {
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        // The superclass is updated first so that the transformation read next reflects this
        // matrix.
        super.updatePdfToViewTransformation(matrix);
        // Writes into the reused mappedRect; Matrix.mapRect also sorts the edges, so PDF rects
        // whose top is above their bottom still come out ordered.
        getPdfToPageTransformation().mapRect(this.mappedRect, this.highlightRect);
        Rect bounds = getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        // roundOut floors left and top and ceils right and bottom, so 10.2–20.7 becomes 10–21 and
        // the bounds never clip the highlight.
        this.mappedRect.roundOut(bounds);
        setBounds(bounds);
    }
}
