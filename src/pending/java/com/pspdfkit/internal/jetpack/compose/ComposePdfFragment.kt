/*
 * Hosts the PDF viewer for Compose and forwards its events to two swappable listener objects. Each
 * document callback first tries the matching lambda on documentListener and falls back to the
 * PdfUiFragment behaviour only when that lambda is null. Annotation selection events reach
 * annotationListener through two adapter objects, which are registered with the annotation manager
 * once the view exists. Commands coming through the DocumentConnection side are passed on to the
 * inner PDF fragment found via findPdfFragment.
 */
package com.pspdfkit.internal.jetpack.compose

import android.graphics.PointF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.document.DocumentSaveOptions
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.jetpack.compose.AnnotationListener
import com.pspdfkit.jetpack.compose.DocumentConnection
import com.pspdfkit.jetpack.compose.DocumentListener
import com.pspdfkit.ui.PdfUiFragment
import com.pspdfkit.ui.findAnnotationManager
import com.pspdfkit.ui.findPdfFragment

internal class ComposePdfFragment : PdfUiFragment(), DocumentConnection {
    /**
     * Read on every callback, so assigning a new listener takes effect without re-registering
     * anything. For Unit callbacks, a set lambda replaces the superclass behaviour entirely,
     * because invoke yields non-null Unit and the elvis fallback is skipped.
     */
    var documentListener: DocumentListener = DocumentListener()
    var annotationListener: AnnotationListener = AnnotationListener()

    /**
     * These lambdas read annotationListener at call time rather than capturing it here. When no
     * prepare lambda is set, the result defaults to true.
     */
    private val annotationSelectedListener = OnAnnotationSelectedListenerImpl(
        prepareCallback = { annotationSelectionController, annotation, isCreated ->
            annotationListener.onPrepareAnnotationSelection?.invoke(annotationSelectionController, annotation, isCreated) ?: true
        },
        selectionCallback = { annotation, isCreated -> annotationListener.onAnnotationSelected?.invoke(annotation, isCreated) },
    )

    private val annotationDeselectedListener = OnAnnotationDeselectedListenerImpl { annotation, isCreated ->
        annotationListener.onAnnotationDeselected?.invoke(annotation, isCreated)
    }

    override fun addAnnotationToPage(
        annotation: Annotation,
        addUndoAction: Boolean,
    ) {
        // If no inner PDF fragment is found, the annotation is dropped without any error.
        findPdfFragment(this)?.addAnnotationToPage(annotation, addUndoAction)
    }

    /**
     * Boolean callbacks use the lambda's own result whenever it is set, and fall back to super
     * only for a null lambda, so the listener alone decides whether the click is consumed.
     */
    override fun onDocumentClick(): Boolean =
        documentListener.onDocumentClick?.invoke() ?: super.onDocumentClick()

    override fun onDocumentLoadFailed(exception: Throwable) {
        documentListener.onDocumentLoadFailed?.invoke(exception) ?: super.onDocumentLoadFailed(exception)
    }

    override fun onDocumentLoaded(document: PdfDocument) {
        documentListener.onDocumentLoaded?.invoke(document) ?: super.onDocumentLoaded(document)
    }

    override fun onDocumentSave(
        document: PdfDocument,
        saveOptions: DocumentSaveOptions,
    ): Boolean =
        documentListener.onDocumentSave?.invoke(document, saveOptions) ?: super.onDocumentSave(document, saveOptions)

    override fun onDocumentSaveCancelled(document: PdfDocument?) {
        documentListener.onDocumentSaveCancelled?.invoke(document) ?: super.onDocumentSaveCancelled(document)
    }

    override fun onDocumentSaveFailed(
        document: PdfDocument,
        exception: Throwable,
    ) {
        documentListener.onDocumentSaveFailed?.invoke(document, exception) ?: super.onDocumentSaveFailed(document, exception)
    }

    override fun onDocumentSaved(document: PdfDocument) {
        documentListener.onDocumentSaved?.invoke(document) ?: super.onDocumentSaved(document)
    }

    override fun onDocumentZoomed(
        document: PdfDocument,
        pageIndex: Int,
        scaleFactor: Float,
    ) {
        documentListener.onDocumentZoomed?.invoke(document, pageIndex, scaleFactor) ?: super.onDocumentZoomed(document, pageIndex, scaleFactor)
    }

    override fun onPageChanged(document: PdfDocument, pageIndex: Int) {
        documentListener.onPageChanged?.invoke(document, pageIndex) ?: super.onPageChanged(document, pageIndex)
    }

    override fun onPageClick(
        document: PdfDocument,
        pageIndex: Int,
        event: MotionEvent?,
        pagePosition: PointF?,
        clickedAnnotation: Annotation?,
    ): Boolean =
        documentListener.onPageClick?.invoke(document, pageIndex, event, pagePosition, clickedAnnotation)
            ?: super.onPageClick(document, pageIndex, event, pagePosition, clickedAnnotation)

    override fun onPageUpdated(document: PdfDocument, pageIndex: Int) {
        documentListener.onPageUpdated?.invoke(document, pageIndex) ?: super.onPageUpdated(document, pageIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens here, after super.onViewCreated, so selection events reach
        // annotationListener only once the view has been created.
        findAnnotationManager(this).addOnAnnotationSelectedListener(annotationSelectedListener)
        findAnnotationManager(this).addOnAnnotationDeselectedListener(annotationDeselectedListener)
    }

    override fun setPageIndex(pageIndex: Int) {
        // Calls made before the inner fragment reaches CREATED, or when no inner fragment is
        // found, are ignored rather than queued; for example, setPageIndex(3) at that point has no
        // effect.
        if (findPdfFragment(this)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true) {
            findPdfFragment(this)?.setPageIndex(pageIndex)
        }
    }
}
