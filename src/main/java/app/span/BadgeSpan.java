/*
 * Draws a run of text as a filled, rounded badge: getSize reserves the text width plus padding on
 * both sides, and draw paints the rectangle from the line top, then the text inside it. Both
 * measure with a copy of the given paint set to the badge's own text size, so the two widths agree
 * and the caller's paint is left unchanged. All spacing scales with the scaled density, read once
 * when the class first loads.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.calvano.digital.library.mobile.android.BaseApplication;
import app.context.AppContext;
import kotlin.jvm.internal.Intrinsics;

public final class BadgeSpan extends ReplacementSpan {

    public static final float density;
    public static final float cornerRadius;
    public static final float horizontalPadding;
    public static final float gap;
    public static final float baselineOffset;

    public final int color;
    public final int textColor;
    public final float textSize;

    static {
        density = AppContext.requireContext().getResources().getDisplayMetrics().scaledDensity;
        cornerRadius = 6 * density;
        horizontalPadding = 8 * density;
        gap = 1.5f * density;
        baselineOffset = 2 * density;
    }

    public BadgeSpan(int color, int textColor, float textSize) {
        this.color = color;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Paint bgPaint = new Paint(paint);
        bgPaint.setTextSize(textSize);
        bgPaint.setColor(color);
        float lineSpacing = 1 * density;
        float textmargin = gap;
        float badgeTop = top;
        // Height is textSize plus gap and one density unit on each side; with density 2 and
        // textSize 24 that is 2 + 3 + 24 + 3 + 2 = 34 px.
        float badgeBottom = badgeTop + lineSpacing + textmargin + textSize + textmargin + lineSpacing;
        float textWidth = bgPaint.measureText(text.subSequence(start, end).toString());
        // Same rounding as getSize, so the badge fills exactly the width reserved in the layout.
        float badgeRight = x + Math.round(textWidth + horizontalPadding + horizontalPadding);
        RectF rect = new RectF(x, badgeTop, badgeRight, badgeBottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
        bgPaint.setColor(textColor);
        // The baseline sits baselineOffset above the inner bottom edge; with the example above,
        // top + 34 − 3 − 2 − 4 = top + 25.
        float textBaseline = badgeBottom - textmargin - lineSpacing - baselineOffset;
        canvas.drawText(text, start, end, x + horizontalPadding, textBaseline, bgPaint);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        float width = p.measureText(text.subSequence(start, end).toString());
        // The font metrics fm are left unchanged, so line height comes from the surrounding text.
        return Math.round(width + horizontalPadding + horizontalPadding);
    }
}
