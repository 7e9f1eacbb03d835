/*
 * Creates, checks and recycles annotation views for an Instant fragment, and takes over only stamp
 * annotations that carry a bitmap. Such stamps get an InstantAssetAnnotationView from a recycler
 * built with a size of 3; every other annotation goes to the superclass. The compatibility check
 * and recycling follow the same split, so a view made here must return through
 * recycleAnnotationView, which also takes it out of renderedAnnotationViews.
 */
package com.pspdfkit.instant.internal.views.annotations

import android.content.Context
import androidx.annotation.UiThread
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.StampAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.instant.ui.InstantPdfFragment
import com.pspdfkit.internal.utilities.recycler.Recycler
import com.pspdfkit.internal.views.annotations.AnnotationView
import com.pspdfkit.internal.views.annotations.AnnotationViewsFactoryImpl
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy

/**
 * This class overrides the creation logic for Instant's asset annotation views needed for Instant's
 * image stamp views.
 */
internal class InstantAnnotationViewsFactoryImpl(
    context: Context,
    fragment: InstantPdfFragment,
    configuration: PdfConfiguration
) : AnnotationViewsFactoryImpl(context, fragment, configuration) {

    /**
     * get receives a lambda that builds a new view when the recycler has none to hand out.
     */
    private val imageStampAnnotationViewRecycler =
        Recycler<InstantAssetAnnotationView>(3)

    private fun createAssetAnnotationView(document: PdfDocument) =
        InstantAssetAnnotationView(context, configuration, document)

    override fun createAnnotationView(
        annotation: Annotation,
        annotationRenderStrategy: AnnotationOverlayRenderStrategy.Strategy
    ): AnnotationView<*> {
        // Views need the loaded document, so calling this before the fragment has one throws.
        val document =
            pdfFragment.document
                ?: throw IllegalStateException(
                    "Annotation view can be created only while document is loaded!"
                )
        if (annotation.type == AnnotationType.STAMP) {
            val stampAnnotation = annotation as StampAnnotation
            // Stamps without a bitmap fall through to the superclass.
            if (stampAnnotation.hasBitmap()) {
                val annotationView =
                    imageStampAnnotationViewRecycler.get { createAssetAnnotationView(document) }
                annotationView.annotation = annotation
                // Only views the base class counts as rendered are tracked, and
                // recycleAnnotationView removes them again.
                if (isRenderedAnnotationView(annotationView)) renderedAnnotationViews.add(
                    annotationView
                )
                return annotationView
            }
        }
        return super.createAnnotationView(annotation, annotationRenderStrategy)
    }

    override fun isAnnotationViewCompatibleWithAnnotationRenderStrategy(
        annotationView: AnnotationView<*>
    ): Boolean {
        // A view with no annotation bound is never compatible.
        val annotation = annotationView.annotation ?: return false
        // Views of stamps that carry a bitmap are judged here rather than by the superclass.
        return if (annotation.type == AnnotationType.STAMP &&
            (annotation as StampAnnotation).hasBitmap()
        ) {
            // Any other view class returns false here, even if the superclass would accept it.
            annotationView is InstantAssetAnnotationView
        } else {
            super.isAnnotationViewCompatibleWithAnnotationRenderStrategy(annotationView)
        }
    }

    @UiThread
    override fun recycleAnnotationView(annotationView: AnnotationView<*>) {
        if (annotationView is InstantAssetAnnotationView) {
            imageStampAnnotationViewRecycler.recycle(annotationView)
            // This mirrors the add in createAnnotationView.
            renderedAnnotationViews.remove(annotationView)
        } else {
            super.recycleAnnotationView(annotationView)
        }
    }
}
