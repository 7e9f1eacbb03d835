/*
 * Draws an open polyline through the inherited `points`, with an optional decoration at each end
 * (`lineEnds.first` at the first point, `second` at the last) and an optional measurement label.
 * drawInner works out where each decoration begins, pulls the first and last segments back to
 * those spots, and builds either a straight or a cloudy path. It then draws that path, the label
 * and finally the decorations at the original endpoints. calculateDrawingParams has to run before
 * drawing so that the line-end length follows the current page transform. drawInner stores the end
 * angles that the label placement reads afterwards.
 */
package com.pspdfkit.internal.annotations.shapes;

import app.context.CommonUtils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.annotations.measurements.MeasurementMode;
import com.pspdfkit.internal.utilities.DrawingUtils;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.utilities.measurements.MeasurementProperties;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;

import java.util.ArrayList;
import java.util.List;

public class PolylineShape extends BaseLineShape {

    /**
     * Rebuilt on every draw from the current points.
     */
    @NonNull
    protected final Path path = new Path();

    /**
     * Shared by the scaled polyline and by each line-end shape. This is possible because each one
     * is drawn right after it is written.
     */
    @NonNull
    private final Path scaledPath = new Path();

    /**
     * Slope of the linear equation for calculating amount of pixels that a lineEnd adds to the line length.
     */
    private final float lineLengthSlope = 1.75f;

    /**
     * Constant term of a linear equation for calculating amount of pixels that a lineEnd adds to the line length.
     */
    private float lineEndLengthConstantTerm = 12.0f;

    /**
     * Angle in radians of the first line segment.
     */
    protected float firstLineAngle = 0f;

    /**
     * Angle in radians of the last line segment.
     */
    protected float lastLineAngle = 0f;

    @NonNull
    private Pair<LineEndType, LineEndType> lineEnds;

    public PolylineShape() {
        // Transparent colors, width 1, full opacity, solid style and no decorations at either end.
        this(0, 0, 1f, 1f, BorderStylePreset.SOLID, Pair.create(LineEndType.NONE, LineEndType.NONE));
    }

    public PolylineShape(int shapeColor, int fillColor, float strokeWidth, @FloatRange(from = 0.0f, to = 1.0f) float opacity, @NonNull BorderStylePreset dashPattern, @NonNull Pair<LineEndType, LineEndType> lineEnds) {
        super(shapeColor, fillColor, strokeWidth, opacity, dashPattern);
        this.lineEnds = lineEnds;
    }

    @NonNull
    public Pair<LineEndType, LineEndType> getLineEnds() {
        return lineEnds;
    }

    public void setLineEnds(@NonNull Pair<LineEndType, LineEndType> lineEnds) {
        this.lineEnds = lineEnds;
    }

    @Override
    public void calculateDrawingParams() {
        super.calculateDrawingParams();
        // Converts 12 PDF points to view size and divides by the page scale. This keeps the
        // line-end length constant in page units at any zoom.
        lineEndLengthConstantTerm = TransformationUtils.convertPdfSizeToViewSize(12.0f, pdfPointsToPageViewTransformation) / currentPageScale;
    }

    @Override
    public void drawInner(@NonNull Canvas canvas, @NonNull Paint paint, @Nullable Paint fillPaint, float scale) {
        // Every later step needs at least one segment.
        if (points.size() < 2) {
            return;
        }

        // Draw the line without endpoints.
        PointF firstPoint = points.get(0);
        PointF secondPoint = points.get(1);
        // With exactly two points, beforeLastPoint is the first point and secondPoint is the last
        // one.
        PointF beforeLastPoint = CommonUtils.getFromEnd(points, 2);
        PointF lastPoint = CommonUtils.getFromEnd(points, 1);

        // Each end is measured from its endpoint toward its neighbour. The returned x/y is where
        // the visible line must start so that it does not poke through the decoration.
        CalculatedLineEndValues firstLineEndValues = calculateLineEndLocation(lineEnds.first, firstPoint, secondPoint);
        firstLineAngle = firstLineEndValues.angle;

        CalculatedLineEndValues lastLineEndValues = calculateLineEndLocation(lineEnds.second, lastPoint, beforeLastPoint);
        lastLineAngle = lastLineEndValues.angle;

        if (!hasCloudyBorderEffect()) {
            path.reset();
            path.moveTo(firstLineEndValues.x, firstLineEndValues.y);
            // This is a reference comparison, true when the second point is also the last one. In
            // that case the single segment runs between the two adjusted ends.
            if (secondPoint == lastPoint) {
                path.lineTo(lastLineEndValues.x, lastLineEndValues.y);
            } else {
                path.lineTo(secondPoint.x, secondPoint.y);
            }
            // Adds the interior points from index 2 up to the one before last. For p0..p3 the path
            // is: adjusted start, p1, p2, adjusted end near p3. With three points the loop adds
            // nothing, because p1 is already secondPoint.
            if (points.size() > 3) {
                for (int i = 2; i < points.size() - 1; i++) {
                    path.lineTo(points.get(i).x, points.get(i).y);
                }
            }
            if (secondPoint != lastPoint) {
                path.lineTo(lastLineEndValues.x, lastLineEndValues.y);
            }
        } else {
            // Builds the same point sequence as the straight branch, but as a list that
            // CloudyBorderPathFactory turns into a cloudy outline written into `path`.
            final List<PointF> pathPoints = new ArrayList<>(points.size());
            pathPoints.add(new PointF(firstLineEndValues.x, firstLineEndValues.y));
            if (secondPoint == lastPoint) {
                pathPoints.add(new PointF(lastLineEndValues.x, lastLineEndValues.y));
            } else {
                pathPoints.add(new PointF(secondPoint.x, secondPoint.y));
            }
            if (points.size() > 3) {
                for (int i = 2; i < points.size() - 1; i++) {
                    pathPoints.add(points.get(i));
                }
            }
            if (secondPoint != lastPoint) {
                pathPoints.add(new PointF(lastLineEndValues.x, lastLineEndValues.y));
            }
            CloudyBorderPathFactory.createCloudyBorderPathForPolygon(pathPoints, unscaledBorderEffectIntensity, path, false);
        }

        // The path is kept in unscaled coordinates and only a scaled copy is drawn, so later draws
        // do not compound the scaling.
        if (scale != 1.0f) {
            Matrix scaleTransformation = new Matrix();
            scaleTransformation.setScale(scale, scale);
            DrawingUtils.transformPath(path, scaledPath, scaleTransformation);
            canvas.drawPath(scaledPath, paint);
        } else {
            // If the scale is 1.0f, we can skip the path transformation.
            canvas.drawPath(path, paint);
        }

        drawMeasurementText(canvas, scale);

        // Decorations are placed at the original endpoints, not the shortened ones, and are
        // rotated by the angles computed above.
        if (lineEnds.first != LineEndType.NONE) {
            drawLineEnd(canvas, paint, fillPaint, scale, lineEnds.first, firstPoint, getLineEndLength(firstPoint, secondPoint), firstLineEndValues.angle);
        }

        if (lineEnds.second != LineEndType.NONE) {
            drawLineEnd(canvas, paint, fillPaint, scale, lineEnds.second, lastPoint, getLineEndLength(beforeLastPoint, lastPoint), lastLineEndValues.angle);
        }
    }

    private float offsetFromLineToDrawMeasurementText(float extraOffset) {
        // The gap is the stroke width plus extraOffset plus 14 PDF points, converted to unscaled
        // view size. With a stroke width of 2 and no extra offset, 16 PDF points are converted.
        return TransformationUtils.getUnscaledViewSizeFromPdfPoints(getStrokeWidth() + (extraOffset + 14.0f), pdfPointsToPageViewTransformation, currentPageScale);
    }

    private void drawMeasurementText(@NonNull Canvas canvas, float scale) {
        MeasurementProperties measurementProperties = this.measurementProperties;
        // All three values must be set. DISTANCE mode labels the first segment, and every other
        // mode labels the last point.
        if (measurementProperties != null && measurementTextPaint != null && measurementDisplayText != null) {
            if (measurementProperties.getMode() == MeasurementMode.DISTANCE) {
                drawDistanceMeasurementText(measurementDisplayText, canvas, scale);
            } else {
                drawPerimeterMeasurementText(measurementDisplayText, canvas, scale);
            }
        }
    }

    private void drawDistanceMeasurementText(@NonNull String text, @NonNull Canvas canvas, float scale) {
        // Only the first two points are used, so the label sits along the first segment.
        final PointF firstPoint = points.get(0);
        final PointF lastPoint = points.get(1);
        double rotationAngle = firstLineAngle;
        // These bounds are π/2 and 3π/2, both exclusive. An angle strictly between them would
        // point the text leftwards, so it is turned by half a turn.
        final boolean shouldFlip = firstLineAngle < 4.71238898038469 && firstLineAngle > 1.5707963267948966;
        if (shouldFlip) {
            // Rotate by half a turn so the measurement text is not drawn upside down.
            if (rotationAngle > Math.PI) {
                rotationAngle -= Math.PI;
            } else {
                rotationAngle += Math.PI;
            }
        }
        final double textAngleDegrees = Math.toDegrees(rotationAngle);
        final double lineToMeasurement = this.offsetFromLineToDrawMeasurementText(0f);
        // The offset direction is perpendicular to the text direction, a quarter turn back from
        // it. This pushes the label away from the midpoint of the segment.
        final double outCircleAngleRadians = rotationAngle - (Math.PI / 2);
        final double xFromFirstPoint = Math.cos(outCircleAngleRadians) * lineToMeasurement;
        final double xMeasurement = (firstPoint.x + lastPoint.x) / 2 + xFromFirstPoint;

        final double yFromFirstPoint = CommonUtils.sineScaled(outCircleAngleRadians, lineToMeasurement, (lastPoint.y + firstPoint.y) / 2);
        final double yMeasurement = yFromFirstPoint;

        // canvas.rotate turns about the origin, so the target position is rotated back by the same
        // angle in polar form. For example, at angle π/2 the point (0,10) becomes (10,0), and the
        // 90° canvas rotation maps that back onto (0,10).
        final double measurementPolarAngle = Math.atan2(yMeasurement, xMeasurement);
        final double radiusToMeasurement = Math.sqrt(xMeasurement * xMeasurement + yMeasurement * yMeasurement);
        final double rotatedPolarAngle = measurementPolarAngle - rotationAngle;
        final float rotatedNewX = (float) (Math.cos(rotatedPolarAngle) * radiusToMeasurement);
        final float rotatedNewY = (float) (Math.sin(rotatedPolarAngle) * radiusToMeasurement);

        // save/restore keeps the rotation from affecting anything drawn later.
        canvas.save();
        canvas.rotate((float) textAngleDegrees);
        drawMeasurementTextOnPosition(canvas, scale, text, rotatedNewX, rotatedNewY);
        canvas.restore();
    }

    private void drawPerimeterMeasurementText(@NonNull String text, @NonNull Canvas canvas, float scale) {
        final PointF lastPoint = CommonUtils.getFromEnd(points, 1);
        float lineExtraOffset;
        // Angles between π and 2π put the label above the last point. Otherwise it goes below,
        // lowered by the text size so that the baseline clears the line. For example, with stroke
        // width 2 the offsets are -16 points, or textSize plus 10 points converted.
        if (lastLineAngle > Math.PI && lastLineAngle < Math.PI * 2) {
            // Place the measurement text on the other side of the line.
            lineExtraOffset = -offsetFromLineToDrawMeasurementText(0f);
        } else {
            //This must be adjusted by the text height or the baseline otherwise will intersect the line.
            lineExtraOffset = measurementTextPaint.getTextSize() + offsetFromLineToDrawMeasurementText(-6f);
        }
        float newX = lastPoint.x;
        float newY = lastPoint.y + lineExtraOffset;
        canvas.save();
        drawMeasurementTextOnPosition(canvas, scale, text, newX, newY);
        canvas.restore();
    }

    private void drawLineEnd(@NonNull Canvas canvas, @NonNull Paint paint, @Nullable Paint fillPaint, final float scale,
                             @NonNull final LineEndType lineEndType, @NonNull PointF lineEndLocation,
                             final float lineEndLength, final float angle) {
        if (points.size() < 2) {
            return;
        }
        // The shape is built around its own origin in unscaled units. The matrix below first
        // scales it, then rotates it about that origin, and finally moves it to the scaled
        // endpoint. Changing this order would rotate it around the wrong point.
        final Path lineEndPath = LineEndsDrawingHelper.createLineEndPath(lineEndType, unscaledStrokeWidth, lineEndLength);

        // Transform the lineEnd path based on its angle and the page scale.
        Matrix transformation = new Matrix();
        transformation.setScale(scale, scale);
        transformation.postRotate((float) Math.toDegrees(angle));
        transformation.postTranslate(lineEndLocation.x * scale, lineEndLocation.y * scale);
        DrawingUtils.transformPath(lineEndPath, scaledPath, transformation);

        // When drawing endpoints, we use square caps and remove the dash path effect.
        // We also keep track of the original settings to restore them after the method finishes.
        // Path effect is removed so the lineEnd won't be split into segments.
        PathEffect originalEffect = paint.getPathEffect();
        // The paint is shared with the polyline, so its dash effect and cap are saved here and
        // restored at the end of the method.
        Paint.Cap originalCap = paint.getStrokeCap();
        paint.setPathEffect(null);

        paint.setStrokeCap(Paint.Cap.SQUARE);

        // Fill the lineEnd if it is required.
        if (fillPaint != null && LineEndsDrawingHelper.isLineEndFilled(lineEndType) && fillPaint.getColor() != Color.TRANSPARENT) {
            // Only closed-style ends get filled, and only when a fill paint exists and its color
            // is not transparent.
            canvas.drawPath(scaledPath, fillPaint);
        }

        // Draw the lineEnd stroke.
        canvas.drawPath(scaledPath, paint);

        // Restore the paint.
        paint.setPathEffect(originalEffect);
        paint.setStrokeCap(originalCap);
    }

    private float getLineEndLength(@NonNull PointF previousPointLocation,
                                   @NonNull PointF lastLocation) {
        // Passes the fixed slope of 1.75 and the zoom-dependent constant term to the helper.
        return LineEndsDrawingHelper.getLineEndLength(
                previousPointLocation,
                lastLocation,
                unscaledStrokeWidth,
                lineLengthSlope,
                lineEndLengthConstantTerm);
    }

    /**
     * Returns the point where the visible line should begin and the decoration's rotation. For
     * NONE, the endpoint is returned unchanged with angle 0.
     */
    private CalculatedLineEndValues calculateLineEndLocation(
            @NonNull final LineEndType lineEndType,
            @NonNull final PointF previousPointLocation,
            @NonNull final PointF lastLocation) {
        CalculatedLineEndValues returnedValue = new CalculatedLineEndValues();
        returnedValue.x = previousPointLocation.x;
        returnedValue.y = previousPointLocation.y;
        float lastX = lastLocation.x;
        float lastY = lastLocation.y;
        if (lineEndType == LineEndType.NONE) {
            return returnedValue;
        }
        final float lineEndLength = getLineEndLength(previousPointLocation, lastLocation);
        // Nudging equal coordinates by 0.01 keeps the direction vector from being zero. For
        // example, first (0,0) and second (10,0) become (10,0.01), giving a unit vector of about
        // (1,0.001) and an angle of about π + 0.001.
        if (returnedValue.x == lastX) {
            lastX += 0.01f;
        }
        if (returnedValue.y == lastY) {
            lastY += 0.01f;
        }
        float c = (float) Math.sqrt(Math.pow(lastX - returnedValue.x, 2) + Math.pow(lastY - returnedValue.y, 2));
        // The length is floored at 0.001 so the division below can never be by zero.
        float mul = c <= 0.001f ? 0.001f : c;
        final float xUnitCircuit = (lastX - returnedValue.x) / mul;
        final float yUnitCircuit = (lastY - returnedValue.y) / mul;

        // Calculate line end rotation angle.
        returnedValue.angle = (float) (Math.PI - Math.atan2(previousPointLocation.y - lastY, lastX - previousPointLocation.x));

        // If the lineEnd type must intersect it's given endpoint, return original location.
        if (LineEndsDrawingHelper.lineEndNeedsFullLine(lineEndType)) {
            // The angle is still set for these types, but the line runs all the way to the
            // endpoint.
            returnedValue.x = previousPointLocation.x;
            returnedValue.y = previousPointLocation.y;
            return returnedValue;
        }
        // Moves lineEndLength units from the endpoint toward the neighbour. In the example above,
        // that gives about (L, 0.001·L).
        returnedValue.x = xUnitCircuit * lineEndLength + previousPointLocation.x;
        returnedValue.y = yUnitCircuit * lineEndLength + previousPointLocation.y;
        return returnedValue;
    }

    /**
     * Internal class for storing and passing around line end calculation values.
     */
    public static class CalculatedLineEndValues {

        public float x = 0f;
        public float y = 0f;
        public float angle = 0f;

        /**
         * Only the enclosing shape creates instances.
         */
        private CalculatedLineEndValues() {}
    }
}
