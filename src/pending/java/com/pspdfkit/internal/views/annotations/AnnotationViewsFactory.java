package com.pspdfkit.internal.views.annotations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;

/**
 * Views are created through either createAnnotationView overload and returned through
 * recycleAnnotationView. Both calls are marked for the UI thread. canCreateViewForAnnotation tells
 * which annotations the factory accepts. The strategy passed to setAnnotationOverlayRenderStrategy
 * may be null.
 */
public interface AnnotationViewsFactory {

    /**
     * Checks if the factory can create a view for given annotation.
     *
     * @param annotation The annotation to be checked.
     * @return True if factory can create a view for given annotation, false otherwise.
     */
    boolean canCreateViewForAnnotation(@NonNull Annotation annotation);

    /**
     * Creates a view for the given annotation.
     *
     * @param annotation The annotation for which the method have to create a view.
     * @return An AnnotationView (the created view will implement this interface).
     */
    @UiThread
    @NonNull
    AnnotationView createAnnotationView(@NonNull Annotation annotation);

    /**
     * Creates a view for the given annotation using the given render strategy.
     *
     * @param annotation The annotation for which the method have to create a view.
     * @param strategy   The render strategy for the created view.
     * @return An AnnotationView (the created view will implement this interface).
     */
    @UiThread
    @NonNull
    AnnotationView createAnnotationView(@NonNull Annotation annotation, @NonNull AnnotationOverlayRenderStrategy.Strategy strategy);

    /**
     * Checks if annotation view is compatible with given annotation render strategy.
     */
    boolean isAnnotationViewCompatibleWithAnnotationRenderStrategy(@NonNull AnnotationView annotationView);

    void onDestroyViews();

    /**
     * Recycles the given AnnotationView.
     *
     * @param annotationView AnnotationView to be recycled.
     */
    @UiThread
    void recycleAnnotationView(@NonNull AnnotationView annotationView);

    /**
     * Sets the annotation overlay render strategy.
     *
     * @param renderStrategy The new annotation render strategy.
     */
    void setAnnotationOverlayRenderStrategy(@Nullable AnnotationOverlayRenderStrategy renderStrategy);
}
