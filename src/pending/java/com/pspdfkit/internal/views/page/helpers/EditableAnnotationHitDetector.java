package com.pspdfkit.internal.views.page.helpers;

import android.graphics.Matrix;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.internal.utilities.PresentationUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Narrows the raw hits from AnnotationHitDetector to those passing the optional custom filter, the
 * rendered check and, unless bypassed, the editable check.
 */
public class EditableAnnotationHitDetector {

    /** A filter to skip over certain annotations. */
    public interface AnnotationFilter {
        /**
         * Filters the annotation. If false is returned the annotation will not be found by the detector.
         *
         * @param annotation The annotation to test true/false for.
         * @return true if the annotation passes the filter and should be returned as hit. false if it should be skipped.
         */
        boolean filter(@NonNull Annotation annotation);
    }

    @NonNull private final AnnotationHitDetector hitDetector;

    @NonNull private EnumSet<AnnotationType> editableAnnotationTypes = EnumSet.allOf(AnnotationType.class);

    @Nullable private AnnotationFilter annotationFilter;

    public EditableAnnotationHitDetector(@NonNull AnnotationHitDetector hitDetector) {
        this.hitDetector = hitDetector;
    }

    /**
     * When forceFilterNonEditable is true, the editable check always passes. Only the custom
     * filter and the rendered check then apply.
     */
    private boolean filterAnnotation(@NonNull Annotation annotation, boolean forceFilterNonEditable) {
        // If the annotation filter is not set or they don't set it to filter, we return the annotation.
        boolean passesFilter = annotationFilter == null || annotationFilter.filter(annotation);
        boolean passesRenderedFilter = hitDetector.isRendered(annotation);
        // Potentially also filter by editable.
        boolean passesEditableFilter = forceFilterNonEditable || isEditable(annotation);

        return passesFilter && passesRenderedFilter && passesEditableFilter;
    }

    @Nullable
    public Annotation getTouchedAnnotation(
            @NonNull final MotionEvent event, @NonNull final Matrix viewToPdfMatrix, boolean ignoreEditableAndAnnotationList) {
        // This asks for every hit, not just the first, so a top hit that fails the filter does not
        // hide a passing annotation below it.
        List<Annotation> allAnnotations = hitDetector.getTouchedAnnotations(event, viewToPdfMatrix);
        // Filter and search for first annotation.
        for (Annotation a : allAnnotations) {
            if (filterAnnotation(a, ignoreEditableAndAnnotationList)) {
                return a;
            }
        }
        return null;
    }

    @NonNull
    public List<Annotation> getTouchedAnnotations(
            @NonNull final MotionEvent event, @NonNull final Matrix viewToPdfMatrix, boolean ignoreEditableAndAnnotationList) {
        List<Annotation> annotations = hitDetector.getTouchedAnnotations(event, viewToPdfMatrix);
        // Hit order from the detector is kept in the returned list.
        List<Annotation> returnedList = new ArrayList<>(annotations.size());
        for (Annotation a : annotations) {
            if (filterAnnotation(a, ignoreEditableAndAnnotationList)) {
                returnedList.add(a);
            }
        }
        return returnedList;
    }

    public boolean isEditable(@NonNull final Annotation annotation) {
        // Check if it's an editable type, editable, and still attached.
        return isEditable(annotation.getType())
                && PresentationUtils.isAnnotationEditable(annotation)
                && annotation.isAttached();
    }

    /**
     * Checks whether the annotation is rendered and thus hit tested.
     *
     * @param annotation The annotation to check.
     * @return `true` if the annotation is rendered and thus part of the hit testing.
     */
    public boolean isRendered(@NonNull Annotation annotation) {
        return hitDetector.isRendered(annotation);
    }

    private boolean isEditable(final @NonNull AnnotationType type) {
        return editableAnnotationTypes.contains(type);
    }

    /**
     * Default => Skips no annotation.
     */
    public void setAnnotationFilter(@Nullable AnnotationFilter annotationFilter) {
        this.annotationFilter = annotationFilter;
    }

    /**
     * The set is stored by reference, so later changes by the caller take effect immediately. The
     * default is every annotation type.
     */
    public void setEditableAnnotationTypes(@NonNull EnumSet<AnnotationType> editableAnnotationTypes) {
        this.editableAnnotationTypes = editableAnnotationTypes;
    }
}
