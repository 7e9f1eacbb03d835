package com.pspdfkit.jetpack.compose

import android.graphics.PointF
import android.view.MotionEvent
import androidx.compose.runtime.Composable
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.document.DocumentSaveOptions
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController

/**
 * Helpers to create instances of [AnnotationListener] and [DocumentListener], defaulting all callbacks to no-op.
 */
object DefaultListeners {
    /**
     * Creates an instance of [AnnotationListener] with default callbacks.
     *
     * See [AnnotationListener] for details on the callbacks.
     */
    @Composable
    @Suppress("LongParameterList")
    fun annotationListeners(
        onPrepareAnnotationSelection: (
            AnnotationSelectionController,
            Annotation,
            Boolean,
        ) -> Boolean = { _, _, _ -> true },
        onAnnotationSelected: (annotation: Annotation, isTransforming: Boolean) -> Unit = { _, _ -> },
        onAnnotationDeselected: (Annotation, Boolean) -> Unit = { _, _ -> },
    ): AnnotationListener = AnnotationListener(
        onPrepareAnnotationSelection = onPrepareAnnotationSelection,
        onAnnotationSelected = onAnnotationSelected,
        onAnnotationDeselected = onAnnotationDeselected,
    )

    /**
     * Creates an instance of [DocumentListener] with default callbacks.
     *
     * See [DocumentListener] for details on the callbacks.
     */
    @Composable
    @Suppress("LongParameterList")
    fun documentListeners(
        onWillSave: (PdfDocument) -> Unit = { },
        onSaveError: (Throwable) -> Unit = { },
        onWillSaveWithOptions: (PdfDocument, DocumentSaveOptions) -> Boolean = { _, _ -> true },
        onDocumentSaved: (PdfDocument) -> Unit = { _ -> },
        onSaveFailed: (PdfDocument, Throwable) -> Unit = { _, _ -> },
        onDocumentClosed: (PdfDocument?) -> Unit = { _ -> },
        onDocumentTouch: (PdfDocument, Int, MotionEvent?, PointF?, Annotation?) -> Boolean =
            { _, _, _, _, _ ->
                false
            },
        onDocumentLoadCancelled: () -> Boolean = { false },
        onPageChanged: (PdfDocument, Int) -> Unit = { _, _ -> },
        onPageScrolled: (PdfDocument, Int, Float) -> Unit = { _, _, _ -> },
        onPageSelected: (PdfDocument, Int) -> Unit = { _, _ -> },
    ): DocumentListener = DocumentListener(
        onWillSave = onWillSave,
        onSaveError = onSaveError,
        onWillSaveWithOptions = onWillSaveWithOptions,
        onDocumentSaved = onDocumentSaved,
        onSaveFailed = onSaveFailed,
        onDocumentClosed = onDocumentClosed,
        onDocumentTouch = onDocumentTouch,
        onDocumentLoadCancelled = onDocumentLoadCancelled,
        onPageChanged = onPageChanged,
        onPageScrolled = onPageScrolled,
        onPageSelected = onPageSelected,
    )
}
