package com.pspdfkit.internal.views.page.handler.utils

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import com.pspdfkit.R
import com.pspdfkit.internal.jni.NativePDFSnapper
import com.pspdfkit.internal.jni.NativeSnapPointType
import com.pspdfkit.internal.jni.NativeSnapperConfiguration
import com.pspdfkit.internal.model.InternalPdfDocument
import com.pspdfkit.internal.utilities.TransformationUtils
import com.pspdfkit.preferences.PSPDFKitPreferences
import com.pspdfkit.utils.PdfLog
import com.pspdfkit.utils.Size
import java.util.EnumSet

/**
 * A class wrapping the `NativePDFSnapper` JNI class to provide support for Measurement annotations.
 *
 * > [!note]
 * > This class is internal and it’s not part of the public API.
 */
internal class MeasurementSnappingHandler(
    context: Context,
    pageIndex: Int,
    document: InternalPdfDocument,
    private var pdfToViewTransformation: Matrix,
    private val pspdfKitPreferences: PSPDFKitPreferences = PSPDFKitPreferences.get(context)
) {

    /**
     * Fixed on-screen distance in pixels; updateSnappingThreshold converts it to PDF points for
     * the current zoom.
     */
    private val snapThresholdPx =
        context.resources.getDimensionPixelSize(R.dimen.pspdf__measurement_snapping_threshold)

    /**
     * Stays 0, which keeps snapping off, until updateSnappingThreshold yields a positive size.
     */
    private var currentSnapThresholdPdfPt = 0f

    private val corePdfSnapper: NativePDFSnapper

    init {
        // Construction fails when the page is unavailable, so the snapper is always backed by a
        // page.
        val documentSnapObjects = document.nativeDocument.getPage(pageIndex)
            ?: throw IllegalStateException("Measurement snapper could not get page $pageIndex from document.")
        corePdfSnapper = NativePDFSnapper.create(documentSnapObjects)
    }

    private val isSnappingEnabled: Boolean
        get() {
            return pspdfKitPreferences.isMeasurementSnappingEnabled &&
                currentSnapThresholdPdfPt > 0.0f
        }

    /**
     * Returns the mathematically snapped point to edges or lines. If the point is not in a snapping range then the same point is returned.
     *
     * @param pdfPoint the point in PDF coordinates to be snapped
     * @return the snapped point in PDF coordinates
     */
    fun snapPdfPoint(pdfPoint: PointF): PointF {
        if (!isSnappingEnabled) {
            return pdfPoint
        }

        // First checks if we have a mathematical snap point.
        val snapResult = corePdfSnapper.snap(pdfPoint)

        // A native failure is only logged, and the input point is returned unchanged.
        if (snapResult.hasError) {
            PdfLog.w(
                TAG,
                "Measurement tools: Couldn't snap point $pdfPoint: ${snapResult.error}"
            )
            return pdfPoint
        }

        // Return the snap point in PDF coordinates, or the original point if there is none.
        return snapResult.snapPoint?.point ?: pdfPoint
    }

    /** @see snapPdfPoint */
    fun snapViewPoint(viewPoint: PointF): PointF {
        if (!isSnappingEnabled) {
            return viewPoint
        }

        // Converted in place on a copy so the caller's view point is not modified.
        val pdfPoint = PointF(viewPoint.x, viewPoint.y)
        TransformationUtils.convertViewPointToPdfPoint(pdfPoint, pdfToViewTransformation)
        val snappedPdfPoint = snapPdfPoint(pdfPoint)
        // Converted back in place, so the returned point is in view coordinates.
        TransformationUtils.convertPdfPointToViewPoint(snappedPdfPoint, pdfToViewTransformation)

        return snappedPdfPoint
    }

    fun updateSnappingThreshold(pdfToViewMatrix: Matrix) {
        // Kept so snapViewPoint converts with the latest matrix even when the threshold is
        // unchanged.
        this.pdfToViewTransformation = pdfToViewMatrix
        val newSnapThresholdPdfPt =
            TransformationUtils.convertViewSizeToPdfSize(
                snapThresholdPx,
                pdfToViewMatrix
            )

        // Only update configuration if the threshold changed.
        if (currentSnapThresholdPdfPt != newSnapThresholdPdfPt) {
            currentSnapThresholdPdfPt = newSnapThresholdPdfPt
            // The same threshold is used for both axes, and every snap point type is enabled.
            corePdfSnapper.setConfiguration(
                NativeSnapperConfiguration(
                    Size(currentSnapThresholdPdfPt, currentSnapThresholdPdfPt),
                    EnumSet.allOf(NativeSnapPointType::class.java)
                )
            )
        }
    }
}

private const val TAG = "PSPDFKit.Annotations"
