package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link ReplacementSpan} that renders a {@link Drawable} inline within text,
 * centered vertically within the font height and offset by [offsetX]/[offsetY].
 *
 * The span reserves [width]px of horizontal space in the text layout.
 */
public final class DrawableSpan extends ReplacementSpan {
    public final Drawable drawable;
    public final int width;
    public final int height;
    public final float offsetX;
    public final float offsetY;

    /**
     * @param drawable Drawable to render.
     * @param width    Width in pixels reserved for the span in the text layout.
     * @param height   Height in pixels of the drawable.
     * @param offsetY  Vertical offset in pixels from the centered position. Negative = up.
     */
    public DrawableSpan(Drawable drawable, int width, int height, float offsetY) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
        this.offsetX = 0f;
        this.offsetY = offsetY;
        // Bounds are fixed once at the origin, so draw() places the drawable by translating the
        // canvas rather than by moving its bounds.
        drawable.setBounds(0, 0, width, height);
    }

    @Override
    public final void draw(
            Canvas canvas,
            CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint
    ) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Paint.FontMetrics fm = paint.getFontMetrics();
        float capHeight = fm.descent - fm.ascent;

        int drawableHeight = this.height;

        // Center the drawable vertically within the font height above the bottom, then apply offset.
        float left = x + offsetX;
        // Worked example: bottom 100, font height 30, drawable 20 gives 100 - 20 - 5 = 75, so 5px
        // of the font height is left below the drawable, before offsetY.
        float topOffset = (bottom - drawableHeight - (capHeight - drawableHeight) / 2f) + offsetY;

        // save/restore keeps the translation from shifting anything drawn later on the same
        // canvas.
        canvas.save();
        canvas.translate(left, topOffset);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getSize(
            Paint paint,
            CharSequence text,
            int start,
            int end,
            Paint.FontMetricsInt fontMetrics
    ) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        // fontMetrics is left unchanged, so the line height comes from the surrounding text only.
        return width;
    }
}
