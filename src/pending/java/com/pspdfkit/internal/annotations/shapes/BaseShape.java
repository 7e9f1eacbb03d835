/*
 * Holds the colors, stroke width, alpha, drawing progress and measurement label of a shape, along
 * with the page scale and PDF-to-view matrix it is drawn against. draw and drawUnscaled first copy
 * these settings into the caller's paints with updatePaint and then hand off to the subclass's
 * drawInner. setCurrentPageScaleAndMatrix should run before drawing, because stroke width and
 * measurement text size are converted through the stored matrix and scale. When either value
 * changes, it triggers calculateDrawingParams and resizes the text. The measurement text paint
 * exists only after setMeasurementProperties has been called.
 */
package com.pspdfkit.internal.annotations.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.utilities.measurements.MeasurementProperties;
import com.pspdfkit.ui.fonts.Font;

public abstract class BaseShape implements Shape {

    public static final int COORDINATE_NOT_SET = -1;

    @NonNull private DrawingProgress drawingProgress = DrawingProgress.IN_PROGRESS;

    @ColorInt private int color;
    @ColorInt private int fillColor;
    @FloatRange(from = 0) private float strokeWidth;
    @FloatRange(from = 0f, to = 1f) private float alpha;

    /**
     * -1 means no page scale has been received yet; subclass label code such as BaseLineShape
     * checks for a positive value.
     */
    protected float currentPageScale = -1f;
    @NonNull protected Matrix pdfPointsToPageViewTransformation = new Matrix();
    private boolean transformationMatrixInitialised = false;
    @Nullable protected Paint measurementTextPaint = null;
    @Nullable protected MeasurementProperties measurementProperties = null;
    private boolean showMeasurementText = true;
    @Nullable protected String measurementDisplayText = null;

    public BaseShape(
        @ColorInt int color,
        @ColorInt int fillColor,
        @FloatRange(from = 0) float strokeWidth,
        @FloatRange(from = 0f, to = 1f) float alpha
    ) {
        this.color = color;
        this.fillColor = fillColor;
        this.alpha = alpha;
        this.strokeWidth = strokeWidth;
    }

    /**
     * Returns a new paint on each call, so callers may change it freely.
     */
    public static @NonNull Paint getDefaultFillPaint() {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private void updateMeasurementTextSize() {
        if (measurementTextPaint == null) return;

        // The label is a fixed 18 PDF points, converted to view size for the current matrix and
        // scale so it follows the zoom level.
        final float textSize = TransformationUtils.getUnscaledViewSizeFromPdfPoints(
            18f,
            pdfPointsToPageViewTransformation,
            currentPageScale
        );
        measurementTextPaint.setTextSize(textSize);
    }

    @Override
    public final void draw(@NonNull final Canvas canvas, @NonNull final Paint paint, @Nullable final Paint fillPaint) {
        if (!shouldDraw()) {
            return;
        }
        // draw keeps the full view-sized stroke and passes the page scale to drawInner, while
        // drawUnscaled divides the stroke width by the page scale and draws at scale 1. For a
        // stroke that converts to 4 view pixels at scale 2, draw uses 4 and drawUnscaled uses 2.
        updatePaint(paint, fillPaint, 1f);
        drawInner(canvas, paint, fillPaint, currentPageScale);
    }

    @Override
    public final void drawUnscaled(@NonNull final Canvas canvas, @NonNull final Paint paint, @Nullable final Paint fillPaint) {
        if (!shouldDraw()) {
            return;
        }
        updatePaint(paint, fillPaint, currentPageScale);
        drawInner(canvas, paint, fillPaint, 1f);
    }

    @Override
    public void hide() {
        // Alpha 0 takes effect on the next updatePaint, making the stroke, any non-transparent
        // fill and the measurement text invisible.
        setAlpha(0);
    }

    /**
     * Hook run when the page scale, matrix or stroke width changes; subclasses recompute cached
     * geometry here.
     */
    public void calculateDrawingParams() {
        // Override this method to add your own recalculation logic.
    }

    public abstract void drawInner(@NonNull final Canvas canvas, @NonNull final Paint paint, @Nullable final Paint fillPaint, final float pageScale);

    @FloatRange(from = 0f, to = 1f)
    public float getAlpha() {
        return alpha;
    }

    public int getColor() {
        return color;
    }

    @Override
    public @NonNull DrawingProgress getDrawingProgress() {
        return drawingProgress;
    }

    @ColorInt
    public int getFillColor() {
        return fillColor;
    }

    public @Nullable MeasurementProperties getMeasurementProperties() {
        return measurementProperties;
    }

    public @Nullable String getMeasurementValueText() {
        return measurementDisplayText;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public boolean setCurrentPageScaleAndMatrix(float scale, @NonNull Matrix matrix) {
        boolean changed = false;
        if (currentPageScale != scale) {
            currentPageScale = scale;
            changed = true;
        }

        // The flag makes the first call count as a change even when the given matrix equals the
        // default identity matrix, so the recalculations always run once.
        if (!transformationMatrixInitialised || !pdfPointsToPageViewTransformation.equals(matrix)) {
            // Copy the matrix, otherwise later changes to the passed matrix might corrupt this shape.
            transformationMatrixInitialised = true;
            pdfPointsToPageViewTransformation.set(matrix);

            changed = true;
        }

        if (changed) {
            // Must run after the matrix is copied, because both recalculations read the stored
            // matrix and page scale.
            calculateDrawingParams();
            updateMeasurementTextSize();
        }
        // True tells the caller that the scale or matrix differed and the derived values were
        // refreshed.
        return changed;
    }

    public void setAlpha(@FloatRange(from = 0f, to = 1f) float alpha) {
        this.alpha = alpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void setDrawingProgress(@NonNull DrawingProgress drawingProgress) {
        this.drawingProgress = drawingProgress;
    }

    public void setMeasurementProperties(@NonNull MeasurementProperties measurementProperties) {
        // The paint is made only once; its size is set now only if a matrix has already arrived,
        // otherwise the next setCurrentPageScaleAndMatrix sets it.
        if (measurementTextPaint == null) {
            // Create a text paint which draws measurement text.
            measurementTextPaint = new Paint();
            measurementTextPaint.setAntiAlias(true);
            measurementTextPaint.setDither(true);
            measurementTextPaint.setStyle(Paint.Style.FILL);
            measurementTextPaint.setTextAlign(Paint.Align.CENTER);
            Font font = Modules.getSystemFontManager().getDefaultAnnotationFont().c();
            measurementTextPaint.setTypeface(font.getDefaultTypeface());
            if (transformationMatrixInitialised) {
                updateMeasurementTextSize();
            }
        }
        // This is a reference comparison: a distinct but equal properties object still refreshes
        // the label, while passing the same instance again does nothing.
        if (this.measurementProperties != measurementProperties) {
            this.measurementProperties = measurementProperties;
            updateMeasurementValueText();
        }
    }

    public void setFillColor(@ColorInt int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeWidth(@FloatRange(from = 0) float strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            calculateDrawingParams();
        }
    }

    public boolean shouldDraw() {
        return true;
    }

    public boolean showMeasurementText(boolean shouldShowMeasurementText) {
        if (shouldShowMeasurementText != showMeasurementText) {
            // Recalculate the measurement text before toggling its visibility.
            updateMeasurementValueText();
            showMeasurementText = shouldShowMeasurementText;
            // Returns whether the visibility flag actually changed.
            return true;
        }
        return false;
    }

    /**
     * Empty by default; subclasses fill measurementDisplayText from their own geometry.
     */
    public void updateMeasurementValueText() {

    }

    public void updatePaint(@NonNull final Paint paint, @Nullable final Paint fillPaint, final float scale) {
        paint.setColor(getColor());
        // Alpha in the range 0 to 1 maps to 0 to 255 with rounding, so 0.5 gives 128.
        int alpha = Math.round(this.alpha * 255f);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(TransformationUtils.convertPdfSizeToViewSize(getStrokeWidth(), pdfPointsToPageViewTransformation) / scale);

        if (fillPaint != null) {
            fillPaint.setColor(getFillColor());
            // A fully transparent fill color keeps alpha 0, so an unfilled shape stays unfilled;
            // any other fill color has its own alpha replaced by the stroke alpha.
            if (Color.alpha(getFillColor()) != 0) {
                fillPaint.setAlpha(paint.getAlpha());
            }
        }

        // Measurement text follows the stroke color and alpha; hiding it sets alpha 0 rather than
        // skipping the draw.
        if (measurementTextPaint != null) {
            measurementTextPaint.setColor(paint.getColor());
            if (showMeasurementText) {
                measurementTextPaint.setAlpha(paint.getAlpha());
            } else {
                measurementTextPaint.setAlpha(0);
            }
        }
    }

    /**
     * Returns a new stroke-style paint on each call, anti-aliased and dithered like the fill
     * paint.
     */
    public static @NonNull Paint getDefaultPaint() {
        final Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        return strokePaint;
    }
}
