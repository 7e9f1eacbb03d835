/*
 * Line-style shape built from an ordered list of view points; it needs at least two points to
 * draw, and its first two points decide whether it is valid. addPoint and setPoints feed the list
 * and then refresh the measurement label through updateMeasurementValueText, which reads the page
 * scale and matrix kept by the base shape. finish marks drawing as done and shows the label.
 */
package com.pspdfkit.internal.annotations.shapes;

import app.context.CommonUtils;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.pspdfkit.internal.utilities.measurements.MeasurementHelpersKt;
import com.pspdfkit.internal.utilities.measurements.MeasurementLabelValue;
import com.pspdfkit.internal.utilities.measurements.MeasurementProperties;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseLineShape extends BorderShape {

    @NonNull protected final List<PointF> points = new ArrayList<>();

    private boolean isTouching = false;
    private boolean isFinished = false;
    private float minimumValidLineLength = 1;

    public BaseLineShape(
        @ColorInt int color,
        @ColorInt int fillColor,
        @FloatRange(from = 0) float strokeWidth,
        @FloatRange(from = 0f, to = 1f) float alpha,
        @NonNull BorderStylePreset borderStylePreset
    ) {
        super(color, fillColor, strokeWidth, alpha, borderStylePreset);
    }

    @Override
    public void addPoint(@NonNull final PointF point, @SuppressWarnings("unused") @NonNull final Matrix transformation, @SuppressWarnings("UnusedParameters") float pageScale) {
        // While touching with two or more points, the new position is copied into a stored point
        // via set(), so dragging moves an endpoint instead of growing the list; otherwise the
        // point is appended.
        if (isTouching && (points.size() >= 2)) {
            CommonUtils.getFromEnd(points, 1).set(point);
        } else {
            points.add(point);
        }
        updateMeasurementValueText();
    }

    public void finish() {
        isTouching = false;
        isFinished = true;
        // Show measurement text.
        setDrawingProgress(DrawingProgress.DONE);
        showMeasurementText(true);
    }

    @Override
    public boolean isShapeValid() {
        if (points.size() < 2) {
            return false;
        }
        // Invalid only when both axis distances between the first two points are under the minimum
        // of 1: (0,0) and (0.5,0.5) fail, while (0,0) and (2,0.2) pass because dx is 2.
        return  !(Math.abs(points.get(0).x - points.get(1).x) < minimumValidLineLength &&
                  Math.abs(points.get(0).y - points.get(1).y) < minimumValidLineLength);
    }

    public void removeLastPoint() {
        if (!points.isEmpty()) {
            points.remove(points.size() - 1);
        }
    }

    public void setPoints(@NonNull PointF... points) {
        setPoints(Arrays.asList(points));
    }

    @Override
    public boolean shouldDraw() {
        return (points.size() >= 2) && super.shouldDraw();
    }

    @Override
    public void updateMeasurementValueText() {
        // Nothing is computed until measurement properties are set and a positive page scale has
        // arrived, since the scale starts at -1; a null result keeps the previous label.
        if (measurementProperties != null && currentPageScale > 0f) {
            MeasurementLabelValue value = MeasurementHelpersKt.viewPointsToMeasurementLabelValue(
                measurementProperties,
                currentPageScale,
                points,
                pdfPointsToPageViewTransformation);
            if (value != null) {
                measurementDisplayText = value.getLabel();
            }
        }
    }

    public void setPoints(@NonNull List<PointF> points) {
        this.points.clear();
        this.points.addAll(points);
        updateMeasurementValueText();
    }

    @NonNull
    public List<PointF> getPoints() {
        // Returns the live list, so edits made through it skip the label refresh that setPoints
        // performs.
        return points;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setTouching(boolean touching) {
        isTouching = touching;
    }
}
