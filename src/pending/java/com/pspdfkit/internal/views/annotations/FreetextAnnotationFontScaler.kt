package com.pspdfkit.internal.views.annotations

import android.graphics.Paint
import android.view.MotionEvent
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.FreeTextAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.internal.model.PdfRect
import com.pspdfkit.internal.utilities.TextDrawingUtils
import com.pspdfkit.internal.utilities.padding
import com.pspdfkit.internal.views.annotations.AnnotationSelectionLayout.ScaleHandle

internal interface FreetextAnnotationFontScaler : AnnotationContentScaler {

    /** Paint used for the font size calculation while scaling. */
    val paintForFontScalingCalculation: Paint

    override fun isContentScalingAvailable(
        annotation: Annotation,
        mode: EditMode,
        configuration: PdfConfiguration,
        event: MotionEvent?
    ): Boolean {
        // Font scaling applies only to non-empty contents, only on move events (a null event gives
        // false), and only from the bottom-right handle.
        return annotation.contents.orEmpty().isNotEmpty() && event?.action == MotionEvent.ACTION_MOVE &&
            configuration.selectedAnnotationFontScalingOnResizeEnabled &&
            mode.editModeHandle.scaleHandle == ScaleHandle.BOTTOM_RIGHT
    }

    override fun scale(annotation: Annotation, oldBoundingBox: PdfRect, newBoundingBox: PdfRect) {
        // Nothing to scale without contents.
        val contents = annotation.contents.orEmpty().ifEmpty { null } ?: return

        // Non-free-text annotations are left unchanged.
        if (annotation !is FreeTextAnnotation) {
            return
        }

        // If the bounds don't actually change then we have nothing to do.
        if (oldBoundingBox.width() == newBoundingBox.width() &&
            oldBoundingBox.height() == newBoundingBox.height()) {
            // A pure move keeps the size, so the font size stays unchanged.
            return
        }

        // Padding is applied on both sides. For a padding of 4, a 100 by 50 box fits text into 92
        // by 42.
        val padding = annotation.padding * 2 // Padding is defined in both left and right / top and bottom.

        // Fit the font size to the new bounding box minus the padding.
        annotation.textSize = TextDrawingUtils.calculateFittedTextSize(
            contents, paintForFontScalingCalculation,
            newBoundingBox.width() - padding,
            newBoundingBox.height() - padding,
            true, true, false
        )
    }
}
