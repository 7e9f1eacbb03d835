package com.pspdfkit.internal.views.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.internal.utilities.ViewUtils;

/**
 * A rendered drawable used for displaying colored circles.
 */
public class ColorCircleDrawable extends Drawable {

    // The default circle radius in DP.
    private static final int DEFAULT_CIRCLE_RADIUS_DP = 8;

    // The default border radius in DP.
    private static final int DEFAULT_CIRCLE_BORDER_RADIUS_DP = 10;

    // The default border width in DP.
    private static final int DEFAULT_BORDER_WIDTH_DP = 1;

    // The border color.
    private final @ColorInt int borderColor;

    // The actual color fill.
    private final @ColorInt int fillColor;

    // The radius of the border circle in PX.
    private final float circleBorderRadiusPx;

    // The radius of the filled circle in PX.
    private final float circleRadiusPx;

    // The fill paint.
    private final @NonNull Paint fillPaint;

    // The border paint.
    private final @NonNull Paint borderPaint;

    // Background paint.
    private final @NonNull Paint backgroundPaint;

    // The checkerboard shader.
    private @Nullable CheckerBoardShaderFactory checkerBoardShaderFactory;

    // Whether this drawable is enabled or not.
    private boolean isEnabled = true;

    /**
     * Applied to the fill and border paints only; the background circle keeps full opacity.
     */
    private @IntRange(from = 0, to = 255) int alpha = 255;

    private ColorCircleDrawable(final @NonNull Context context, final @ColorInt int borderColor, final @ColorInt int fillColor,
                                final float circleRadius, final float circleBorderRadius, final float borderWidth) {
        this.borderColor = borderColor;
        this.fillColor = fillColor;

        fillPaint = new Paint();
        borderPaint = new Paint();
        backgroundPaint = new Paint();

        borderPaint.setColor(this.borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ViewUtils.dpToPx(context, borderWidth));
        borderPaint.setAntiAlias(true);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.WHITE);

        // Setup the radius.
        this.circleRadiusPx = ViewUtils.dpToPx(context, circleRadius);

        // Setup border radius.
        this.circleBorderRadiusPx = ViewUtils.dpToPx(context, circleBorderRadius);

        // Setup CheckerBoardShaderFactory if needed.
        if (Color.alpha(fillColor) != 255) {
            // Only fills with any transparency get the checkerboard, which then replaces the plain
            // fill color so the pattern shows through it.
            this.checkerBoardShaderFactory = new CheckerBoardShaderFactory(context);
        }

        // Must come after the shader factory is set up, since it reads it. Bounds are usually
        // empty here, so the shader is rebuilt later in onBoundsChange.
        refreshPaint();
    }

    /**
     * Returns default drawable with specified border color and border width.
     *
     * @param context       Context used to access resources.
     * @param borderColor   The border color.
     * @param circleRadius  The circle radius.
     * @param borderWidth   The border width in DP.
     * @return              A new drawable.
     */
    public static @NonNull ColorCircleDrawable borderCircle(final @NonNull Context context, final @ColorInt int borderColor,
                                                            final float circleRadius, final float borderWidth) {
        // The fill is color 0 with radius 0, and the given circleRadius lands in the border-radius
        // slot. The drawable is only a ring of that radius.
        return new ColorCircleDrawable(context, borderColor, 0, 0, circleRadius, borderWidth);
    }

    /**
     * Returns default drawable with specified border color and fill color. The border width is 1dp and the
     * default value is used for border radius.
     *
     * @param context       Context used to access resources.
     * @param borderColor   The border color.
     * @param fillColor     The fill color.
     * @return              A new drawable.
     */
    public static @NonNull ColorCircleDrawable filledCircle(final @NonNull Context context, final @ColorInt int borderColor,
                                                            final @ColorInt int fillColor) {
        return filledCircle(context,
                borderColor, fillColor, DEFAULT_CIRCLE_RADIUS_DP, DEFAULT_CIRCLE_BORDER_RADIUS_DP, DEFAULT_BORDER_WIDTH_DP);
    }

    /**
     * Returns default drawable with specified border color and fill color
     *
     * @param context           Context used to access resources.
     * @param borderColor       The border color.
     * @param fillColor         The fill color.
     * @param circleBorderRadius The radius of the circle of the border.
     * @param circleRadius      The radius of the drawn color.
     * @param borderWidth       The width of the border in DP.
     * @return                  A new drawable.
     */
    public static @NonNull ColorCircleDrawable filledCircle(final @NonNull Context context, final @ColorInt int borderColor,
                                                            final @ColorInt int fillColor, final float circleRadius,
                                                            final float circleBorderRadius, final float borderWidth) {
        return new ColorCircleDrawable(context,
                borderColor, fillColor, circleRadius, circleBorderRadius, borderWidth);
    }

    private void refreshPaint() {
        // Reset drops any shader built for an earlier width before the fill is set again.
        fillPaint.reset();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        if (checkerBoardShaderFactory == null) {
            fillPaint.setColor(fillColor);
        } else {
            fillPaint.setShader(checkerBoardShaderFactory.getCheckerBoardShaderForWidth(getBounds().width(), fillColor));
        }
        // Must follow setColor, which also sets the paint alpha. The drawable alpha then wins: an
        // opaque fill at alpha 128 draws half transparent.
        fillPaint.setAlpha(alpha);

        borderPaint.setAlpha(alpha);

        // White when enabled, grey when disabled; drawable alpha does not reach this paint.
        backgroundPaint.setColor(isEnabled ? Color.WHITE : Color.GRAY);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final int draw_width = getBounds().width();
        final int draw_height = getBounds().height();

        // Centered in the bounds size: 40x40 bounds give center (20, 20). Bounds left and top are
        // not added.
        final float cx = draw_width / 2f;
        final float cy = draw_height / 2f;

        // Draw background.
        canvas.drawCircle(cx, cy, circleRadiusPx - 1, backgroundPaint);
        // Draw color.
        canvas.drawCircle(cx, cy, circleRadiusPx, fillPaint);
        // Draw border.
        if (circleBorderRadiusPx > 0) {
            // A zero radius draws no border.
            canvas.drawCircle(cx, cy, circleBorderRadiusPx, borderPaint);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter cf) {
        // Only the fill is filtered; border and background keep their colors.
        fillPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since fill, alpha and background may all let content
        // through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        this.alpha = alpha;
        refreshPaint();
        // Alpha only changes the paints, so a redraw must be asked for.
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        refreshPaint();
    }

    @Override
    public boolean isStateful() {
        // Must be true, or onStateChange is never called and the grey disabled background never
        // appears.
        return true;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        // Enabled only if state_enabled is in the set; an empty set counts as disabled.
        boolean isStateEnabled = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                isStateEnabled = true;
                break;
            }
        }
        boolean didChangeState = isStateEnabled != isEnabled;
        isEnabled = isStateEnabled;
        refreshPaint();
        // True only when the enabled flag flipped, but the paints are refreshed on every call.
        return didChangeState;
    }

    /**
     * @return The border color.
     */
    public @ColorInt int getBorderColor() {
        return borderColor;
    }

    /**
     * @return The color.
     */
    public @ColorInt int getFillColor() {
        return fillColor;
    }
}
