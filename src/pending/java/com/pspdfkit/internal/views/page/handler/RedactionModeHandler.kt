package com.pspdfkit.internal.views.page.handler

import android.graphics.RectF
import com.pspdfkit.annotations.BaseRectsAnnotation
import com.pspdfkit.annotations.RedactionAnnotation
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler
import com.pspdfkit.internal.utilities.TransformationUtils
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlin.math.abs

/**
 * A page mode handler handling the redaction annotation creation.
 */
internal class RedactionModeHandler(
    val handler: AnnotationCreationSpecialModeHandler,
    val toolVariant: AnnotationToolVariant,
) : MarkupAnnotationModeHandler(handler, toolVariant) {
    // Keeps the sorted screen coordinates of the current selection.
    private val screenSelectionRect = RectF()

    // Whether text is being redacted; otherwise the selected screen area is redacted.
    private var isRedactingText = false

    override val annotationTool: AnnotationTool
        get() = AnnotationTool.REDACTION

    override val pageModeHandlerType: PageModeHandlerType
        get() = PageModeHandlerType.REDACTION_ANNOTATION

    override fun applyRectsToAnnotation(
        annotation: BaseRectsAnnotation,
        selectedTextRects: MutableList<RectF>,
        selectedScreenRect: RectF,
    ) {
        // The mode is fixed per gesture by onMarkingUpStarted(): any text under the initial touch
        // rect selects text redaction, otherwise the dragged area is redacted.
        if (isRedactingText) {
            super.applyRectsToAnnotation(annotation, selectedTextRects, selectedScreenRect)
        } else {
            // Transform the screen rect to page coordinates.
            val viewToPdfMatrix = pageLayout.getPdfToViewTransformation(null)
            val pdfSelection = RectF()
            TransformationUtils.convertViewRectToPdfRect(
                selectedScreenRect,
                pdfSelection,
                viewToPdfMatrix,
            )
            // In area mode the bounding box and the single rect are the same page-space rectangle.
            annotation.boundingBox = pdfSelection
            annotation.rects = listOf(pdfSelection)
        }
    }

    /**
     * The annotation starts with no rects; applyRectsToAnnotation() fills them in as the selection
     * changes.
     */
    override fun createAnnotation(selectedTextRects: MutableList<RectF>): BaseRectsAnnotation =
        RedactionAnnotation(pageIndex, emptyList()).apply {
            color = handler.color
            fillColor = handler.fillColor
            outlineColor = handler.outlineColor
            overlayText = handler.overlayText
            repeatOverlayText = handler.repeatOverlayText
        }

    override fun finishEditing() {
        annotation?.let {
            // Remove the annotation from the page if it is not valid.
            if (!isValidAnnotation(it)) {
                // The annotation is cleared before super.finishEditing() runs, so the parent sees
                // null for a discarded redaction.
                document.annotationProvider.removeAnnotationFromPageAsync(annotation).subscribeOn(
                    AndroidSchedulers.mainThread(),
                ).subscribe()
                annotation = null
            }
        }
        super.finishEditing()
    }

    /**
     * Valid when the bounding box exceeds MINIMUM_SIZE_PT in both width and height, or when text is
     * redacted and the annotation has any rects. Example: a 25 × 10 pt box with no rects is invalid.
     */
    private fun isValidAnnotation(annotation: BaseRectsAnnotation): Boolean {
        // Annotations larger than the minimum size in both width and height, or with text rects, are valid.
        val minSize = MINIMUM_SIZE_PT.toFloat()
        return if (abs(annotation.boundingBox.width()) > minSize && abs(
                annotation.boundingBox.height(),
            ) > minSize
        ) {
            true
        } else {
            if (isRedactingText && annotation.rects.isNotEmpty()) {
                true
            } else {
                for (rect in annotation.rects) {
                    if (abs(rect.width()) > minSize && abs(rect.height()) > minSize) {
                        return true
                    }
                }
                false
            }
        }
    }

    override fun onMarkingUpStarted(touchRect: RectF) {
        this.screenSelectionRect.set(touchRect)
        // Sorting makes left <= right and top <= bottom before the conversion, whatever direction
        // the drag went.
        screenSelectionRect.sort()
        val viewToPdfMatrix = pageLayout.getPdfToViewTransformation(null)
        val pdfSelection = RectF()
        TransformationUtils.convertViewRectToPdfRect(
            screenSelectionRect,
            pdfSelection,
            viewToPdfMatrix,
        )
        val textSelectionRect = RectF(pdfSelection)
        val selectedRects = document.getPageTextRects(
            pageIndex,
            textSelectionRect,
            true,
            onlyIncludeFullWords(),
        )
        // An empty text result means no text was touched, so the selected area is redacted
        // instead.
        isRedactingText = !selectedRects.isEmpty()
    }

    /**
     * Each redaction stays its own annotation instead of being merged with neighbouring markups.
     */
    override fun mergeMarkupAnnotations(): Boolean = false

    /**
     * Text highlighting is only shown while redacting text.
     */
    override fun highlightTextRects(): Boolean = isRedactingText

    /**
     * Partially covered words are included in the redaction.
     */
    override fun onlyIncludeFullWords(): Boolean = false

    companion object {
        /**
         * The value is in PDF points, compared against page-space sizes.
         */
        const val MINIMUM_SIZE_PT = 20
    }
}
