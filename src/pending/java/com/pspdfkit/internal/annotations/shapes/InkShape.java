/*
 * Collects freehand ink strokes as lists of points and keeps one Android Path in step with them
 * for drawing. `lines` holds every stroke, and `points` is the stroke that addPoint extends.
 * addPoint smooths the path with a quadratic curve through each segment's midpoint, while setLines
 * rebuilds everything, either by replaying points through addPoint or by cubic Bézier
 * interpolation. drawInner may fill the strokes' bounding box, draws one-point strokes as dots and
 * then draws the path, scaled when needed. Every change sets a dirty flag, which only clearDirty
 * resets.
 */
package com.pspdfkit.internal.annotations.shapes;

import app.context.CommonUtils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.internal.utilities.DrawingUtils;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.utils.PdfUtils;

import java.util.ArrayList;
import java.util.List;

public final class InkShape extends BaseShape {

    /**
     * Only a preallocation hint for each stroke's point list, not a limit.
     */
    private static final int AVERAGE_POINTS_IN_ONE_CURVE = 500;

    @NonNull
    private final List<List<PointF>> lines = new ArrayList<>();

    @NonNull
    private List<PointF> points;

    @NonNull
    private final Path path;

    /**
     * Reused buffer for the scaled copy of `path`, so drawing at a zoom other than 1 does not
     * allocate a new Path each time.
     */
    private final Path scaledPath = new Path();

    private final Matrix scaleTransformation = new Matrix();

    private boolean isDirty;

    public InkShape() {
        // Both colors 0 (fully transparent), stroke width 1 and full opacity.
        this(0, 0, 1.0f, 1.0f);
    }

    public InkShape(@ColorInt int shapeColor, @ColorInt int fillColor, @FloatRange(from = 1.0f) float strokeWidth,
                    @FloatRange(from = 0.0f, to = 1.0f) float opacity) {
        super(shapeColor, fillColor, strokeWidth, opacity);
        points = new ArrayList<>(AVERAGE_POINTS_IN_ONE_CURVE);
        path = new Path();
        // The first stroke is registered immediately, so addPoint works on a fresh shape without
        // further setup.
        lines.add(points);
    }

    @Override
    public void addPoint(@NonNull final PointF point, @NonNull final Matrix pdfPointsToPageViewTransformation, final float currentPageScale) {
        isDirty = true;
        // The first point of a stroke starts a new subpath. Each later point adds a curve whose
        // control is the previous point and whose end is the midpoint, e.g. (0,0) then (10,0)
        // gives moveTo(0,0) and quadTo(0,0, 5,0). The path therefore stops at the midpoint before
        // the newest point.
        if (points.isEmpty()) {
            path.moveTo(point.x, point.y);
        } else {
            final PointF lastPoint = CommonUtils.getFromEnd(points, 1);
            // Add the midpoint of the line between the new point and the previous point
            // to use the last added point as a control between rendering line curves.
            path.quadTo(lastPoint.x, lastPoint.y, (point.x + lastPoint.x) / 2, (point.y + lastPoint.y) / 2);
        }
        points.add(point);
    }

    @Override
    public void drawInner(@NonNull Canvas canvas, @NonNull Paint paint, @Nullable Paint fillPaint, float scale) {
        // The box is computed from all strokes and the paint's stroke width, then scaled to match
        // the drawn path.
        if (fillPaint != null && getFillColor() != Color.TRANSPARENT) {
            RectF boundingBox = PdfUtils.boundingBoxFromLines(lines, paint.getStrokeWidth());
            if (scale != 1.0f) {
                scaleTransformation.setScale(scale, scale);
                TransformationUtils.transformPdfRect(boundingBox, scaleTransformation);
            }
            canvas.drawRect(boundingBox, fillPaint);
        }
        for (List<PointF> pointFList : lines) {
            // A one-point stroke adds only a moveTo to the path, which renders nothing, so it is
            // drawn as a single point instead.
            if (pointFList.size() == 1) {
                PointF point = pointFList.get(0);
                canvas.drawPoint(point.x * scale, point.y * scale, paint);
            }
        }
        if (!path.isEmpty()) {
            if (scale == 1.0f) {
                // Avoid unnecessary computations if the scale is 1.
                canvas.drawPath(path, paint);
            } else {
                scaleTransformation.setScale(scale, scale);
                DrawingUtils.transformPath(path, scaledPath, scaleTransformation);
                canvas.drawPath(scaledPath, paint);
            }
        }
    }

    @Override
    public boolean isShapeValid() {
        // Looks only at the stroke currently receiving points, not at earlier strokes.
        return !points.isEmpty();
    }

    public void setLines(@NonNull List<List<PointF>> lines, @NonNull Matrix pdfPointsToPageViewTransformation,
                         float currentPageScale, boolean useBezier) {
        // Replaces all strokes and rebuilds the path from scratch. The Bézier branch adopts the
        // given lists directly. Strokes with fewer than two points add nothing to the path but are
        // still drawn as dots by drawInner.
        this.lines.clear();
        isDirty = true;
        path.reset();
        if (useBezier) {
            this.lines.addAll(lines);
            if (!lines.isEmpty()) {
                points = lines.get(lines.size() - 1);
            }
            for (List<PointF> line : lines) {
                if (line.size() < 2) {
                    continue;
                }
                InkPathInterpolator.addCubicBezierToPath(path, line);
            }
        } else {
            // Each stroke gets a fresh list and its points are replayed through addPoint, so it
            // gets the midpoint smoothing. `points` ends up as the last stroke.
            for (List<PointF> line : lines) {
                points = new ArrayList<>(AVERAGE_POINTS_IN_ONE_CURVE);
                this.lines.add(points);

                for (PointF point : line) {
                    addPoint(point, pdfPointsToPageViewTransformation, currentPageScale);
                }
            }
        }
    }

    @Override
    public void updatePaint(@NonNull Paint paint, @Nullable Paint fillColor, float currentPageScale) {
        super.updatePaint(paint, fillColor, currentPageScale);
        // Round caps also make drawPoint render round dots. The path effect is cleared so that no
        // dash pattern applies to ink.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(null);
    }

    @NonNull
    public List<List<PointF>> getLines() {
        // Returns the live list, so changes made by callers affect what is drawn.
        return lines;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void clearDirty() {
        isDirty = false;
    }
}
