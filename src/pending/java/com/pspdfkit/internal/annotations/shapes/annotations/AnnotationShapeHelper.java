package com.pspdfkit.internal.annotations.shapes.annotations;

import android.graphics.Matrix;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.internal.utilities.measurements.MeasurementProperties;

/**
 * Handles annotation specific code outside of AnnotationShape.
 */
public abstract class AnnotationShapeHelper {

    /**
     * Returns whether the given shape is supported. Always false.
     */
    public static boolean isShapeSupported(AnnotationShape annotationShape) {
        // Always false, whatever shape is passed, including null.
        return false;
    }

    /**
     * Update an existing annotation with the shape settings.
     * @param annotationShape Shape that will be updated or recreated.
     * @param annotation Existing annotation that we should update with the shape settings.
     * @param pageToViewTransform The transform to convert the points from the annotation to screen coords.
     * @param zoomScale Zoom scale that will be applied to the view of the annotation.
     */
    public static boolean updateShapeAnnotation(AnnotationShape annotationShape,  Annotation annotation, Matrix pageToViewTransform, float zoomScale) {
        // Always asks the shape to update its drawing shape as well.
        return annotationShape.setAnnotation(annotation, pageToViewTransform, zoomScale, true);
    }

    /**
     * Always null, so no shape gets a label here.
     */
    public static String getShapeLabel(AnnotationShape annotationShape) { return null; }

    /**
     * Always false; flagToCheck is ignored.
     */
    public static boolean checkShapeFlag(final AnnotationShape shape, final boolean flagToCheck) { return false; }

    /**
     * Does nothing; measurement properties are not applied here.
     */
    public static void applyMeasurementProperties(final AnnotationShape shape, final MeasurementProperties measurementProperties) {}
}
