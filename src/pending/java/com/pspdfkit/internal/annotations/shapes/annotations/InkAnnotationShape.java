package com.pspdfkit.internal.annotations.shapes.annotations;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.InkAnnotation;
import com.pspdfkit.internal.annotations.shapes.ErasableShape;
import com.pspdfkit.internal.annotations.shapes.InkShape;
import com.pspdfkit.internal.annotations.shapes.Shape;
import com.pspdfkit.internal.annotations.shapes.helpers.EraserHelper;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapper for {@link InkShape} that translates to {@link com.pspdfkit.annotations.InkAnnotation}.
 */
public class InkAnnotationShape extends BaseAnnotationShape<InkShape> implements ErasableShape {

    /**
     * Used to track changes in lines. If lines got changed we have to recalculate them.
     */
    private int annotationLinesHashCode;

    /**
     * Millisecond tick count when this annotation started to draw. Used to work out stroke speeds.
     */
    private final long startDrawingTime;

    /**
     * Millisecond tick count when this annotation finished drawing. Used to work out stroke speeds.
     */
    private long endDrawingTime;

    /**
     * Identity matrix used when replacing lines after erasing.
     */
    private final Matrix identityMatrix = new Matrix();

    /**
     * Creates an empty Ink shape.
     */
    public InkAnnotationShape() {
        super(new InkShape());
        startDrawingTime = System.currentTimeMillis();
    }

    /**
     * Creates an empty Ink shape with the given style.
     *
     * @param color       Shape color.
     * @param fillColor   Shape fill color.
     * @param lineWidth   Line width.
     * @param alpha       Alpha value.
     */
    public InkAnnotationShape(@ColorInt int color, @ColorInt int fillColor, @FloatRange(from = 1.0) float lineWidth, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        super(new InkShape(color, fillColor, lineWidth, alpha));
        startDrawingTime = System.currentTimeMillis();
    }

    /**
     * @return Timestamp when this shape started drawing.
     */
    public long getStartDrawingTime() {
        return startDrawingTime;
    }

    /**
     * @return Timestamp when this shape stopped drawing.
     */
    public long getEndDrawingTime() {
        return endDrawingTime;
    }

    // Annotation Shape functions.

    /**
     * Updates the points of the Ink shape.
     *
     * @param annotation        Ink annotation.
     * @param pageToViewTransform  Transformation from Page to View coordinates.
     * @param zoomScale         Current zoom level.
     */
    private boolean updateInkLines(@NonNull InkAnnotation annotation, @NonNull Matrix pageToViewTransform, float zoomScale) {
        final List<List<PointF>> lines = Utilities.listOrEmpty(annotation.getLines());

        // Track changes of list and check hashcode, this is good enough to check for changes.
        final int annotationsHash = lines.hashCode();
        // Equal hashes are treated as unchanged lines, so two different line sets that happen to
        // share a hash skip the update.
        if (annotationLinesHashCode == annotationsHash) {
            return false;
        }
        // The hash is stored before conversion, so even if the check below returns false, the next
        // call with the same lines still returns early.
        annotationLinesHashCode = annotationsHash;

        // Switch to scaled screen coordinates in viewPoint.
        final Matrix transformMatrix = new Matrix(pageToViewTransform);
        // Stored lines are in view coordinates divided by zoom. At zoom 2, a point the page
        // transform maps to (200, 100) is kept as (100, 50). A zoomScale of 0 would produce
        // infinite coordinates.
        final float inverseZoomScale = 1.0f/zoomScale; // Divide to be faster below in the loop.
        transformMatrix.postScale(inverseZoomScale, inverseZoomScale);

        final List<List<PointF>> transformedLines = new ArrayList<>(lines.size());
        // We need to convert the lines to view coordinates.
        for (List<PointF> line : lines) {
            final List<PointF> transformedLine = new ArrayList<>(line.size());
            for (PointF polygonPoint : line) {
                final PointF viewPoint = new PointF();
                TransformationUtils.convertPdfPointToViewPoint(polygonPoint, viewPoint, transformMatrix);
                transformedLine.add(viewPoint);
            }
            transformedLines.add(transformedLine);
        }

        // If everything is the same we don't need to switch it out again.
        if (getLines().equals(transformedLines)) {
            return false;
        }

        // Force the new strokes to be used.
        drawingShape.setLines(transformedLines, pageToViewTransform, zoomScale, true);
        // Marking DONE also records endDrawingTime through the override below.
        setDrawingProgress(Shape.DrawingProgress.DONE);

        return true;
    }

    // Shape functions.

    public int getColor() {
        return drawingShape.getColor();
    }

    public int getFillColor() {
        return drawingShape.getFillColor();
    }

    public float getAlpha() {
        return drawingShape.getAlpha();
    }

    public boolean isDirty() {
        return drawingShape.isDirty();
    }

    public float getBorderWidth() {
        return drawingShape.getStrokeWidth();
    }

    // BaseAnnotationShape functions.

    @Override
    public boolean setAnnotation(@NonNull Annotation annotation, @NonNull Matrix pageToViewTransform, float zoomScale, boolean updateDrawingShape) {
        // Never apply annotation lines when shape is at the drawing stage.
        if (drawingShape.isDirty()) {
            // While the user is drawing, the shape's own strokes win. Annotation data is ignored
            // until the dirty flag is cleared.
            return false;
        }

        if (annotation instanceof InkAnnotation) {
            // The ink lines and the base update both always run. The result is true if either one
            // changed something.
            boolean dirty = updateInkLines((InkAnnotation) annotation, pageToViewTransform, zoomScale);
            if (super.setAnnotation(annotation, pageToViewTransform, zoomScale, updateDrawingShape)) {
                dirty = true;
            }

            // We applied all the possible changes at this point.
            drawingShape.clearDirty();
            return dirty;
        } else {
            // Only ink annotations are accepted. Any other type is a caller error, not an ignored
            // input.
            throw new IllegalArgumentException("setAnnotation is implemented only for InkAnnotations.");
        }
    }

    @Nullable
    @Override
    public Annotation createAnnotation(int pageIndex, @NonNull Matrix viewToPdfTransform, float zoomScale) {
        // InkShape doesn't have attribute to create annotation. You have to provide lines and there isn't any real shape attribute to apply.
        return null;
    }

    @Override
    public boolean applyToAnnotation(@NonNull Annotation annotation, @NonNull Matrix viewToPdfTransform, float zoomScale) {
        // InkShape doesn't have attribute to use for editing and there isn't any real shape attribute to apply.
        return false;
    }

    @Override
    public void setDrawingProgress(@NonNull Shape.DrawingProgress drawingProgress) {
        super.setDrawingProgress(drawingProgress);

        // If this shape is done record the time it's done for stroke speed calculations.
        if (drawingProgress == Shape.DrawingProgress.DONE) {
            // Each DONE overwrites the previous end time. The value stays 0 until the first DONE.
            endDrawingTime = System.currentTimeMillis();
        }
    }

    /**
     * Get the lines of the Ink shape.
     *
     * @return The lines in screen coordinates of the view.
     */
    @NonNull
    public List<List<PointF>> getLines() {
        return drawingShape.getLines();
    }

    /**
     * Get the Ink shape lines in PDF coordinates.
     *
     * @param viewToPdfTransform  Transformation from View to Page coordinates.
     * @param zoomScale         Current zoom level.
     * @return The lines in PDF coordinates.
     */
    @NonNull
    public List<List<PointF>> getLinesInPdfCoordinates(@NonNull final Matrix viewToPdfTransform, float zoomScale) {
        final List<List<PointF>> lines = drawingShape.getLines();
        final List<List<PointF>> transformedLines = new ArrayList<>(lines.size());

        for (List<PointF> line : lines) {
            final List<PointF> transformedLine = new ArrayList<>();
            for (PointF polygonPoint : line) {
                // Multiplying by zoomScale undoes the 1/zoomScale applied when lines were stored.
                // At zoom 2, (100, 50) becomes (200, 100) before the view-to-PDF transform.
                transformedLine.add(new PointF(polygonPoint.x * zoomScale, polygonPoint.y * zoomScale));
            }

            TransformationUtils.convertViewPointsToPdfPoints(transformedLine, viewToPdfTransform);
            transformedLines.add(transformedLine);
        }

        return transformedLines;
    }

    /**
     * @return The first point in screen coordinate lines, or null if no line has been added.
     */
    @Nullable
    public PointF getFirstPoint() {
        final List<List<PointF>> lines = drawingShape.getLines();

        // Returns null both when there are no lines and when the first line has no points.
        return lines.isEmpty() || lines.get(0).isEmpty() ? null : lines.get(0).get(0);
    }

    // Implement ErasableShape interface.

    /**
     * Erases ink line under given point.
     * @param x x coordinate of erase point.
     * @param y y coordinate of erase point.
     * @param eraserRadius Erase radius.
     * @return True if the ink lines were changed, false otherwise.
     */
    @Override
    public boolean eraseAt(float x, float y, float eraserRadius) {
        // Grab a point where user erased an ink stroke.
        final PointF erasePoint = new PointF(x, y);
        final List<List<PointF>> originalLines = drawingShape.getLines();

        // From eraserhelper divide the ink lines.
        List<List<PointF>> newLines = EraserHelper.eraseLines(originalLines, drawingShape.getStrokeWidth(), eraserRadius, erasePoint);
        // Returning false when nothing was erased lets callers skip redraws and history entries.
        if (!originalLines.equals(newLines)) {
            // The lines are already in view coordinates, so no transformation or scaling is applied.
            drawingShape.setLines(newLines, identityMatrix, 1.0f, true);
            return true;
        }

        return false;
    }
}
