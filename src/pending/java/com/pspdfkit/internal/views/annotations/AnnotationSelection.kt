package com.pspdfkit.internal.views.annotations

import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import androidx.annotation.FloatRange
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationFlags
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.FreeTextAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.theming.AnnotationSelectionViewThemeConfiguration
import com.pspdfkit.internal.configuration.theming.AnnotationThemeConfiguration
import com.pspdfkit.internal.model.PdfRect
import com.pspdfkit.internal.utilities.DrawingUtils
import com.pspdfkit.internal.utilities.MathUtils
import com.pspdfkit.internal.utilities.Preconditions
import com.pspdfkit.internal.utilities.PresentationUtils
import com.pspdfkit.internal.utilities.TransformationUtils
import com.pspdfkit.internal.utilities.toPdfRect
import com.pspdfkit.internal.views.annotations.selection.RotationHelper
import com.pspdfkit.internal.views.page.handler.utils.MeasurementSnappingHandler
import com.pspdfkit.ui.overlay.OverlayLayoutParams
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController
import com.pspdfkit.utils.FreeTextAnnotationUtils
import com.pspdfkit.utils.Size

/**
 * This class handles one or many annotations that are currently selected.
 */
public class AnnotationSelection internal constructor(
    private val selectionLayout: AnnotationSelectionLayout,
    private val pdfConfiguration: PdfConfiguration,
    themeConfiguration: AnnotationThemeConfiguration
) : AnnotationSelectionController, AnnotationSelectionPresenter {

    /** Was the annotation of this selection converted to a callout type? */
    override var isAnnotationCallout = false
        private set

    /** Should the selection be draggable right now? A selection is only draggable if all contained annotations are draggable.  */
    private var isSelectionDraggable = false

    /** Should the selection be resizable right now? A selection is only resizable if all contained annotations are resizable. */
    private var isSelectionResizable = false

    /** Is the selection currently locked? */
    private var isSelectionLocked: Boolean = false

    /** Are the contents of the selection currently locked? */
    private var isSelectionLockedContents: Boolean = false

    /** Should a bounding box be drawn around the annotation? */
    private var showBoundingBox: Boolean = true

    override fun getShowBoundingBox(): Boolean = showBoundingBox

    override fun setShowBoundingBox(showBoundingBox: Boolean) {
        if (this.showBoundingBox == showBoundingBox) return
        this.showBoundingBox = showBoundingBox
        selectionLayout.invalidate()
    }

    /** Can the user change the size of the selection? */
    private var isResizeEnabled: Boolean = true

    /**
     * The stored flag is the user setting only. Resizing also needs every selected annotation to
     * be resizable.
     */
    override fun isResizeEnabled(): Boolean = isResizeEnabled && isSelectionResizable

    override fun setResizeEnabled(isResizeEnabled: Boolean) {
        if (this.isResizeEnabled == isResizeEnabled) return
        this.isResizeEnabled = isResizeEnabled
        selectionLayout.invalidate()
    }

    private var isResizeGuidesEnabled: Boolean = false

    override fun isResizeGuidesEnabled(): Boolean = isResizeGuidesEnabled

    override fun setResizeGuidesEnabled(isResizeGuidesEnabled: Boolean) {
        if (this.isResizeGuidesEnabled == isResizeGuidesEnabled) return
        this.isResizeGuidesEnabled = isResizeGuidesEnabled
        selectionLayout.invalidate()
    }

    override var maintainAspectRatio: Boolean = false
        private set

    private var isKeepAspectRatioEnabled: Boolean? = null

    override fun isKeepAspectRatioEnabled(): Boolean? = isKeepAspectRatioEnabled

    /**
     * Null means the value is derived from the annotations in refreshResizeGuidesFlags. The first
     * explicit call always applies, even with false, and then overrides the derived value until
     * applyTheme resets it to null.
     */
    override fun setKeepAspectRatioEnabled(isKeepAspectRatioEnabled: Boolean) {
        val currentValue = this.isKeepAspectRatioEnabled
        if (currentValue != null && currentValue == isKeepAspectRatioEnabled) return
        this.isKeepAspectRatioEnabled = isKeepAspectRatioEnabled
        refreshResizeGuidesFlags()
        selectionLayout.requestLayout()
    }

    private var supportsResizeGuides: Boolean = false

    /** Can the user move the selection around? */
    private var isDraggingEnabled: Boolean = true

    override fun isDraggingEnabled(): Boolean = isDraggingEnabled && isSelectionDraggable

    override fun setDraggingEnabled(isDraggingEnabled: Boolean) {
        if (this.isDraggingEnabled == isDraggingEnabled) return
        this.isDraggingEnabled = isDraggingEnabled
        selectionLayout.invalidate()
    }

    /** Can the user rotate the selection around? */
    private var isRotationEnabled: Boolean = true

    override fun isRotationEnabled(): Boolean = isRotationEnabled

    override fun setRotationEnabled(isRotationEnabled: Boolean) {
        if (this.isRotationEnabled == isRotationEnabled) return
        this.isRotationEnabled = isRotationEnabled
        selectionLayout.invalidate()
    }

    /** The minimum size of the selection. For multiple annotations in one selection this is the largest common minimum size. */
    private var minimumSelectionSize: Size = Size(0f, 0f)

    /** Union of the selection bounding boxes, extends the region the selection may move in. */
    private val maxSelectionBoundingBox: PdfRect = PdfRect()

    /** Reused rect to avoid allocations when scaling the content size.  */
    private val contentSizeReuse = RectF()

    /** While this flag is set, content of the selection cannot be modified.  */
    private var isWritingModeActive: Boolean = false

    override fun isWritingModeActive(): Boolean = isWritingModeActive

    /** `true` if the selection can be edited by dragging or resizing it.  */
    private var isEditingEnabled: Boolean = true

    override fun isEditingEnabled(): Boolean = isEditingEnabled

    /** If `true` the currently touched handle is hidden.  */
    private var hideTouchedHandle: Boolean = false

    private var measurementSnappingHandler: MeasurementSnappingHandler? = null

    /** Used to adjust to page rotation.  */
    override var pageRotation: Int = 0

    /** The handle that was touched last.  */
    private var touchedHandle: EditModeHandle = EditModeHandle(null)

    // Cache current page rect
    private val pageRect = RectF()

    /**
     * Rotation comes from the configuration; applyTheme leaves it unchanged.
     */
    init {
        selectionLayout.presenter = this
        this.isRotationEnabled = pdfConfiguration.isAnnotationRotationEnabled
        this.applyTheme(pdfConfiguration, themeConfiguration)
    }

    /**
     * Returns how far the touch point lies from the dragged handle's point on the bounding box, in
     * PDF units. Offsetting by this keeps the handle under the finger instead of accumulating
     * small move deltas. It returns null when not scaling a single annotation or when resize
     * guides apply; the caller then uses the raw delta.
     */
    private fun getPdfScaleOffsetFromTouch(event: MotionEvent?, mode: EditMode): PointF? {
        if (event == null || mode.editModeHandle.scaleHandle == null || selectionLayout.childCount != 1) {
            return null
        }
        val scaleHandle = mode.editModeHandle.scaleHandle

        // Do not center the mouse on resize guides
        if (supportsResizeGuides) return null

        // Center the mouse on the bounding box corner that was moved.
        val pdfPoint = PointF(event.x, event.y)
        TransformationUtils.convertViewPointToPdfPoint(pdfPoint, selectionLayout.pdfToViewTransformation)
        val annotationView = selectionLayout.getSelectedAnnotationView(0) ?: return null
        val annotation = annotationView.getAnnotation() ?: return null
        // Measurement annotations snap the touch point first, so the corner lands on the snapped
        // position.
        if (annotation.isMeasurement) {
            measurementSnappingHandler?.snapPdfPoint(pdfPoint)?.let { pdfPoint.set(it) }
        }

        val rect = annotation.boundingBox
        val cornerPoint = AnnotationSelectionLayout.getPointOnRectFromScaleHandle(rect, scaleHandle)
            ?: return null
        return PointF(pdfPoint.x - cornerPoint.x, pdfPoint.y - cornerPoint.y)
    }

    /**
     * Whether the annotation can be dragged.
     */
    private fun isDraggable(annotation: Annotation): Boolean {
        return PresentationUtils.isAnnotationDraggable(annotation)
    }

    /**
     * Whether the annotation can be resized.
     */
    private fun isResizable(annotation: Annotation): Boolean {
        return annotation.isResizable
                && !annotation.hasFlag(AnnotationFlags.NOZOOM)
    }

    /**
     * Maps a visual handle to the handle in unrotated page space. Corner handles shift round the
     * corner list by the page-rotation offset. Side handles swap to the opposite side only at 180
     * and 270 degrees.
     */
    private fun mapScaleHandleToPageRotation(scaleHandle: AnnotationSelectionLayout.ScaleHandle, pageRotation: Int): AnnotationSelectionLayout.ScaleHandle {
        var handle = scaleHandle
        if (RotationHelper.cornerScaleHandles.contains(handle)) {
            val rotationOffset = RotationHelper.getPageRotationCornerOffset(pageRotation)
            val scaleHandleIndex = RotationHelper.cornerScaleHandles.indexOf(handle)
            if (scaleHandleIndex >= 0) {
                handle = RotationHelper.cornerScaleHandles[(scaleHandleIndex + rotationOffset) % RotationHelper.cornerScaleHandles.size]
            }
        } else if (RotationHelper.sideScaleHandles.contains(handle) && (pageRotation == 180 || pageRotation == 270)) {
            val scaleHandleIndex = RotationHelper.sideScaleHandles.indexOf(handle)
            val rotationOffset = 2
            handle = RotationHelper.sideScaleHandles[(scaleHandleIndex + rotationOffset) % RotationHelper.sideScaleHandles.size]
        }
        return handle
    }

    private fun offsetSelectionByPdfDelta(dX: Float, dY: Float, mode: EditMode, event: MotionEvent?) {
        // A detached layout has no parent to request layout from, so nothing is moved.
        if (selectionLayout.parent == null || !isEditingEnabled || isSelectionLocked) {
            return
        }
        val scaleHandle = mode.editModeHandle.scaleHandle
        // The rotation handle is handled by rotateAnnotationTo and must not offset the rect.
        if (scaleHandle === AnnotationSelectionLayout.ScaleHandle.ROTATION) return
        val clampedChange = RectF()

        // Calculate delta given movement change by user and previous snapping to guides (if any).
        val deltaX = dX + mode.snappedDeltaX
        val deltaY = dY + mode.snappedDeltaY

        val originalPdfRect = mode.selectionBoundingBox // Used by resize guides engine
        val layoutParams = selectionLayout.layoutParams!!
        val pdfRect = layoutParams.pageRect.pageRect

        // Limit the movement to the page and the maximum selection bounds.
        this.pageRect.set(selectionLayout.pdfViewGroup.pdfRect)
        val maxBoxLeft = MathUtils.min(
            maxSelectionBoundingBox.left,
            this.pageRect.left
        )
        val maxBoxRight = MathUtils.max(
            maxSelectionBoundingBox.right,
            this.pageRect.right
        )
        val maxBoxBottom = MathUtils.min(
            maxSelectionBoundingBox.bottom,
            this.pageRect.bottom
        )
        val maxBoxTop = MathUtils.max(
            maxSelectionBoundingBox.top,
            this.pageRect.top
        )
        // The minimum is capped at the current size. A rect already smaller than the minimum then
        // still gives clamp bounds with min <= max.
        val minWidth = MathUtils.min(minimumSelectionSize.width.toFloat(), pdfRect.width())
        val minHeight = MathUtils.min(minimumSelectionSize.height.toFloat(), pdfRect.top - pdfRect.bottom)
        // Bounds for moving the left edge: from the allowed left boundary up to leaving minWidth.
        // With left 100, right 200, minWidth 20 and boundary 0, deltaX is clamped to [-100, 80].
        val maxXMove = MathUtils.clamp(
            deltaX,
            maxBoxLeft - pdfRect.left,
            pdfRect.right - minWidth - pdfRect.left
        )
        // Bounds for moving the right edge: from leaving minWidth up to the allowed right
        // boundary. With the same rect and a boundary of 612, the clamp range is [-80, 412].
        val maxXMoveAfterScaleLeft = MathUtils.clamp(
            deltaX,
            pdfRect.left + minWidth - pdfRect.right,
            maxBoxRight - pdfRect.right
        )
        val maxYMove = MathUtils.clamp(
            deltaY,
            maxBoxBottom - pdfRect.bottom,
            pdfRect.top - minHeight - pdfRect.bottom
        )
        val maxYMoveAfterScaleTop = MathUtils.clamp(
            deltaY,
            pdfRect.bottom + minHeight - pdfRect.top,
            maxBoxTop - pdfRect.top
        )
        // No locked edge means a plain drag. All edges shift by the same amount, limited by the
        // edge that moves toward its boundary.
        if (!mode.lockLeft && !mode.lockRight && !mode.lockTop && !mode.lockBottom) {
            if (pdfConfiguration.isAnnotationLimitedToPageBounds) {
                clampedChange.right = if (deltaX >= 0f) maxXMoveAfterScaleLeft else maxXMove
                clampedChange.top = if (deltaY >= 0f) maxYMoveAfterScaleTop else maxYMove
            } else {
                clampedChange.right = deltaX
                clampedChange.top = deltaY
            }
            clampedChange.left = clampedChange.right
            clampedChange.bottom = clampedChange.top
        } else {
            clampedChange.left = if (mode.lockLeft) 0f else maxXMove
            clampedChange.right = if (mode.lockRight) 0f else maxXMoveAfterScaleLeft
            clampedChange.bottom = if (mode.lockBottom) 0f else maxYMove
            clampedChange.top = if (mode.lockTop) 0f else maxYMoveAfterScaleTop
        }
        var layoutRequested = false

        // While scaling, scale the content or snap to resize guides.
        if (scaleHandle != null) {
            // Content scaling takes precedence. Resize guides are only consulted when the content
            // is not scaled.
            if (shouldScaleContentSize()) {
                val annotation = selectionLayout.getSelectedAnnotationView(0)?.getAnnotation()
                if (annotation != null) {
                    scaleContentSize(scaleHandle, annotation, deltaX, deltaY, minWidth, minHeight, pdfRect, clampedChange)
                }
            } else if (isResizeGuidesEnabled && supportsResizeGuides) {
                if (!selectionLayout.resizeGuides.snapToGuides(clampedChange, scaleHandle, pdfRect, originalPdfRect, this.pageRect, maintainAspectRatio, minWidth, minHeight)) {
                    // Nothing snapped, hide the guides.
                    hideGuides()
                }

                // Save current wanted unsnapped delta.
                mode.snappedDeltaX = dX - clampedChange.left - clampedChange.right + mode.snappedDeltaX
                mode.snappedDeltaY = dY - clampedChange.top - clampedChange.bottom + mode.snappedDeltaY
            }
        }
        DrawingUtils.offsetRectBy(pdfRect, clampedChange)
        selectionLayout.parent.requestLayout()

        val childs = selectionLayout.childCount
        for (i in 0 until childs) {
            val selectedAnnotationView: AnnotationView<*> = selectionLayout.getSelectedAnnotationView(i) ?: continue
            val annotation = selectedAnnotationView.getAnnotation() ?: continue
            DrawingUtils.offsetRectBy(selectedAnnotationView.getPageRect().pageRect, clampedChange)
            // Views that cannot apply the change immediately are collected. Their update is
            // deferred below.
            if (selectedAnnotationView.onSelectionChanged(clampedChange)) {
                applyBoundingBoxChanges(selectedAnnotationView, selectedAnnotationView.contentScaler?.takeIf { it.isContentScalingAvailable(annotation, mode, pdfConfiguration, event) })
            } else {
                layoutRequested = true
            }
        }

        if (layoutRequested) {
            // Apply the pending annotation changes after a short delay.
            selectionLayout.selectionLayoutHandler.removeMessages(1)
            selectionLayout.selectionLayoutHandler.sendEmptyMessageDelayed(1, 100L)
        }
        selectionLayout.rotationHandler.onBoundingBoxChanged()
    }

    /**
     * Scale content size as bounding box.
     *
     * @param scaleHandle that was manipulated.
     * @param annotation to scale.
     * @param dX Amount of X movement.
     * @param dY Amount of Y movement.
     * @param minWidth Those are the allowed minimum width and height values.
     * @param minHeight Those are the allowed minimum width and height values.
     * @param pdfRect Bounding box before movement.
     * @param delta Amount moved.
     */
    private fun scaleContentSize(scaleHandle: AnnotationSelectionLayout.ScaleHandle, annotation: Annotation, dX: Float, dY: Float, @FloatRange(from = 0.0) minWidth: Float, @FloatRange(from = 0.0) minHeight: Float, pdfRect: RectF, delta: RectF) {
        var xSign: Float
        var ySign: Float
        val rotatedScaleHandle = mapScaleHandleToPageRotation(scaleHandle, pageRotation)
        // Corner indices for ScaleHandle.TOP_LEFT, ScaleHandle.TOP_RIGHT, ScaleHandle.BOTTOM_RIGHT and ScaleHandle.BOTTOM_LEFT
        val cornerOffsetIndex: Int
        // Picks the growth direction per handle on the page-rotation-adjusted handle. A sign of -1
        // makes a negative delta grow the size, so dragging a left handle left or a top handle up
        // widens or heightens the content. A side handle zeroes the other axis, so only one
        // dimension changes. The index selects the touched corner in getCornersOfRotatedRect.
        when (rotatedScaleHandle) {
            AnnotationSelectionLayout.ScaleHandle.TOP_LEFT -> {
                cornerOffsetIndex = 0
                xSign = -1f
                ySign = -1f
            }
            AnnotationSelectionLayout.ScaleHandle.TOP_CENTER -> {
                cornerOffsetIndex = 0
                xSign = 0f
                ySign = -1f
            }
            AnnotationSelectionLayout.ScaleHandle.TOP_RIGHT -> {
                cornerOffsetIndex = 1
                xSign = 1f
                ySign = -1f
            }
            AnnotationSelectionLayout.ScaleHandle.CENTER_RIGHT -> {
                cornerOffsetIndex = 1
                xSign = 1f
                ySign = 0f
            }
            AnnotationSelectionLayout.ScaleHandle.BOTTOM_RIGHT -> {
                cornerOffsetIndex = 2
                xSign = 1f
                ySign = 1f
            }
            AnnotationSelectionLayout.ScaleHandle.BOTTOM_CENTER -> {
                cornerOffsetIndex = 2
                xSign = 0f
                ySign = 1f
            }
            AnnotationSelectionLayout.ScaleHandle.BOTTOM_LEFT -> {
                cornerOffsetIndex = 3
                xSign = -1f
                ySign = 1f
            }
            AnnotationSelectionLayout.ScaleHandle.CENTER_LEFT -> {
                cornerOffsetIndex = 3
                xSign = -1f
                ySign = 0f
            }
            else -> throw IllegalStateException("Touched unhandled handle: $scaleHandle")
        }

        // Swap signs for side handles when the content size is flipped.
        val annotationPageRotation = annotation.internal.pageRotation
        // This uses the unmapped handle. When the content size is flipped, the signs rotate a
        // quarter turn: (x, y) becomes (y, -x). For example, TOP_CENTER's (0, -1) becomes (-1, 0).
        if ((scaleHandle === AnnotationSelectionLayout.ScaleHandle.TOP_CENTER || scaleHandle === AnnotationSelectionLayout.ScaleHandle.CENTER_RIGHT || scaleHandle === AnnotationSelectionLayout.ScaleHandle.BOTTOM_CENTER || scaleHandle === AnnotationSelectionLayout.ScaleHandle.CENTER_LEFT) && annotation.internal.needsFlippedContentSize()) {
            val xSignTemp = xSign
            xSign = ySign
            ySign = -xSignTemp
        }

        // Compensate rotation
        val rotationOffsetIndex = (cornerOffsetIndex + 2) % 4
        val relativeAngle = annotation.internal.rotation + annotationPageRotation
        val relativeAngleRad = Math.toRadians(relativeAngle.toDouble())
        val cosA = Math.cos(relativeAngleRad)
        val sinA = Math.sin(relativeAngleRad)
        // Rotates the touch delta into the content's own axes by the annotation rotation plus page
        // rotation. At 90 degrees this gives vX = -dY and vY = dX.
        val vX = dX * cosA - dY * sinA
        val vY = dX * sinA + dY * cosA
        val displacedX = vX * xSign
        val displacedY = vY * ySign

        // Prepare basic content set and size.
        val contentSize = annotation.internal.getContentSize(contentSizeReuse) ?: return
        // Sorting keeps the width and height non-negative before they are used as sizes.
        contentSize.sort()
        val originalRotatedContentSize = MathUtils.getRotatedSize(Size(contentSize.width(), contentSize.height()), annotation.internal.rotation + annotationPageRotation)
        val originalContentCorners = MathUtils.getCornersOfRotatedRect(Size(contentSize.width(), contentSize.height()), annotation.internal.rotation + annotationPageRotation)
        val originalCorrespondingCorner = originalContentCorners[cornerOffsetIndex]
        val originalOppositeCorner = originalContentCorners[rotationOffsetIndex]
        val originalCorrespondingSideCorner = originalContentCorners[(rotationOffsetIndex + 1) % 4]
        val originalOppositeSideCorner = originalContentCorners[(rotationOffsetIndex - 1 + 4) % 4]

        // See if that wasn't already at the limit.
        val isYConstant = MathUtils.equal(originalOppositeCorner.x, -originalRotatedContentSize.width / 2)
        val isXConstant = MathUtils.equal(originalOppositeCorner.y, originalRotatedContentSize.height / 2)
        val isYOppositeConstant = MathUtils.equal(originalOppositeCorner.x, originalRotatedContentSize.width / 2)
        val isXOppositeConstant = MathUtils.equal(originalOppositeCorner.y, -originalRotatedContentSize.height / 2)

        // Set new corner offset.
        val cornerDX = (contentSize.width() + displacedX).toFloat()
        val cornerDY = (contentSize.height() - displacedY).toFloat()
        contentSize.set(0f, 0f, MathUtils.max(minWidth, cornerDX), MathUtils.max(minHeight, cornerDY))

        // Adjust after set.
        var rotatedContentCorners = MathUtils.getCornersOfRotatedRect(Size(contentSize.width(), contentSize.height()), annotation.internal.rotation + annotationPageRotation)
        var correspondingCorner = rotatedContentCorners[cornerOffsetIndex]
        var oppositeCorner = rotatedContentCorners[rotationOffsetIndex]
        var correspondingSideCorner = rotatedContentCorners[(rotationOffsetIndex + 1) % 4]
        var oppositeSideCorner = rotatedContentCorners[(rotationOffsetIndex - 1 + 4) % 4]

        // Now that we have the bounds that really apply, adjust the rotated content dimensions.
        val rotatedContentSize = MathUtils.getRotatedSize(Size(contentSize.width(), contentSize.height()), annotation.internal.rotation + annotationPageRotation)

        // Report how much the annotation contents has scaled.
        val expectedWidth = rotatedContentSize.width - pdfRect.width()
        val expectedHeight = rotatedContentSize.height - Math.abs(pdfRect.height())

        // Set the right translation to compensate for different point being anchored.
        if (isYConstant) {
            val correction = originalOppositeCorner.y - originalCorrespondingSideCorner.y
            val ajustment = oppositeCorner.y - correspondingSideCorner.y - correction
            delta.set(0f, ajustment, expectedWidth, -expectedHeight + ajustment)
        } else if (isXOppositeConstant) {
            val correction = originalCorrespondingCorner.x - originalOppositeSideCorner.x
            val ajustment = correspondingCorner.x - oppositeSideCorner.x - correction
            delta.set(ajustment, 0f, expectedWidth + ajustment, -expectedHeight)
        } else if (isYOppositeConstant) {
            val correction = originalCorrespondingCorner.y - originalOppositeSideCorner.y
            val ajustment = correspondingCorner.y - oppositeSideCorner.y - correction
            delta.set(-expectedWidth, -ajustment, 0f, -expectedHeight - ajustment)
        } else if (isXConstant) {
            val correction = originalOppositeCorner.x - originalOppositeSideCorner.x
            val ajustment = oppositeCorner.x - oppositeSideCorner.x - correction
            delta.set(-ajustment, expectedHeight, expectedWidth - ajustment, 0f)
        }

        // Only apply the content size while the result stays within the page.
        if (delta.left >= this.pageRect.left - pdfRect.left
            && delta.right <= this.pageRect.right - pdfRect.right
            && delta.top <= this.pageRect.top - pdfRect.top
            && delta.bottom >= this.pageRect.bottom - pdfRect.bottom
        ) {
            annotation.internal.setContentSize(contentSize, true)
        } else {
            // Annotation content would leave the page, don't move anything.
            delta.set(0f, 0f, 0f, 0f)
        }
    }

    /**
     * Compute an editing action performed from a touch `MotionEvent`.
     *
     * @param mode The `EditMode` in which the selection is being changed.
     * @param event The `MotionEvent` that is changing the selection.
     * @param dX The relative motion of the touch x coordinates.
     * @param dY The relative motion of the touch y coordinates.
     */
    internal fun editAnnotationWithMotionEventOrMoveDelta(mode: EditMode, event: MotionEvent?, dX: Float, dY: Float) {
        // Check if we are editing an annotation point.
        if (mode.editModeHandle.editHandle != NO_EDIT_HANDLE) {
            setAnnotationPointFromTouch(event, mode)
            return
        }

        // If we are within rotation try rotate the annotation around the rotation handle.
        if (mode.editModeHandle.scaleHandle === AnnotationSelectionLayout.ScaleHandle.ROTATION) {
            selectionLayout.rotationHandler.rotateAnnotationTo(event)
            return
        }

        // When scaling a single annotation, move the touched corner or side to the touch point.
        val offsetPoint = getPdfScaleOffsetFromTouch(event, mode)
        if (offsetPoint != null) offsetSelectionByPdfDelta(offsetPoint.x, offsetPoint.y, mode, event) else {
            // Otherwise offset the bounding rect by the move delta.
            offsetSelectionByPdfDelta(dX, dY, mode, event)
        }
    }

    /**
     * Moves a single edit point of a single selected annotation to the touch point. The order
     * matters: PDF space clamped to the page, then measurement snapping, then angular guides in
     * view space, then back to PDF space.
     */
    private fun setAnnotationPointFromTouch(event: MotionEvent?, mode: EditMode) {
        // Get available points.
        if (event == null || mode.editModeHandle.editHandle >= selectionLayout.editHandleCenters.size || selectionLayout.childCount != 1) {
            return
        }
        val editHandleIndex = mode.editModeHandle.editHandle
        val annotationView = selectionLayout.getSelectedAnnotationView(0) ?: return
        val annotation = annotationView.getAnnotation() ?: return
        val pointsIterable: Iterable<PointF> = PresentationUtils.getPoints(annotation)
        // The points are copied into a list so the one touched point can be replaced before
        // everything is written back.
        val pointsList: MutableList<PointF> = ArrayList(10)
        for (point in pointsIterable) {
            pointsList.add(PointF(point.x, point.y))
        }

        // Ignore handles without a matching point.
        if (editHandleIndex >= pointsList.size) {
            return
        }

        // Update current index.
        selectionLayout.setCurrentEditHandlerIndex(editHandleIndex)
        var p = PointF(event.x, event.y)
        val transformation = selectionLayout.pdfToViewTransformation
        TransformationUtils.convertViewPointToPdfPoint(p, transformation)

        // Keep the point within the page.
        val pdfRect = selectionLayout.pdfViewGroup.pdfRect
        p.x = MathUtils.clamp(p.x, pdfRect.left, pdfRect.right)
        p.y = MathUtils.clamp(p.y, pdfRect.bottom, pdfRect.top)

        measurementSnappingHandler?.snapPdfPoint(p)?.let { p = it }

        // Convert to view coordinates for helper lines.
        TransformationUtils.convertPdfPointToViewPoint(p, transformation)
        // Angular guides work in view coordinates relative to the layout's position, hence the
        // round trip through the view transformation.
        val snappedDelta = selectionLayout.angularGuidesHelper.getSnappingPointForHelperLinesWithOffset(p, selectionLayout.left, selectionLayout.top)
        TransformationUtils.convertViewPointToPdfPoint(snappedDelta, transformation)
        pointsList[editHandleIndex].set(snappedDelta)

        // Update any selection content changes that can happen for FreeText annotation.
        if (annotation is FreeTextAnnotation) {
            if (annotation.intent === FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT) {
                annotation.setCallOutPoints(pointsList)
                FreeTextAnnotationUtils.placeCallOutPoints(annotation)
            }
        } else {
            PresentationUtils.setPoints(annotation, pointsList, true)
        }

        // Update center.
        TransformationUtils.convertPdfPointToViewPoint(snappedDelta, transformation)
        selectionLayout.editHandleCenters[editHandleIndex].set(snappedDelta)
        selectionLayout.invalidate()

        // Setup changes.
        annotationView.getPageRect().set(annotation.boundingBox)
        annotationView.refresh()

        // Update selection.
        refresh()
        updateSelectionBoundingBox()
    }

    override fun hideTouchedHandle(shouldHide: Boolean) {
        this.hideTouchedHandle = shouldHide
    }

    override fun setIsWritingModeActive(isWritingModeActive: Boolean) {
        this.isWritingModeActive = isWritingModeActive
    }

    fun isSelectionLocked(): Boolean {
        return isSelectionLocked
    }

    fun getMeasurementSnappingHandler(): MeasurementSnappingHandler? {
        return measurementSnappingHandler
    }

    fun setMeasurementSnappingHandler(measurementSnappingHandler: MeasurementSnappingHandler?) {
        this.measurementSnappingHandler = measurementSnappingHandler
    }

    /** `true` if editing points is allowed, only allow single selections.  */
    override fun canUseEditHandles(): Boolean {
        if (!isEditingEnabled || isSelectionLocked || isSelectionLockedContents || isWritingModeActive) {
            return false
        }
        val childCount = selectionLayout.childCount
        return childCount == 1
    }

    /** `true` if resizing is allowed.  */
    override fun canResizeSelection(): Boolean {
        // Resizing needs all of these at once; any lock or active writing mode blocks it.
        return isEditingEnabled && !isSelectionLocked && !isWritingModeActive && isSelectionResizable && isResizeEnabled
    }

    /** `true` if dragging is allowed, don't allow dragging while disabled or if not all annotations are draggable.  */
    override fun canDragSelection(): Boolean {
        // Writing mode is not checked here; getEditModeFromTouch already returns null while
        // writing.
        return isEditingEnabled && !isSelectionLocked && isDraggingEnabled && isSelectionDraggable
    }

    /**
     * Returns an edit mode if the passed `MotionEvent` should edit the selection of this overlay view.
     *
     * @param e The motion event.
     * @return An EditMode object instructing what editing mode to use, or `null` if no suitable mode found.
     */
    internal fun getEditModeFromTouch(e: MotionEvent): EditMode? {
        if (!isEditingEnabled || isWritingModeActive) return null

        // Touch priority matches editing order: edit handles win over scale handles, and both win
        // over dragging inside the selection.
        val touchedEditHandleIndex = selectionLayout.getTouchedEditHandleIndex(e, canUseEditHandles())
        if (touchedEditHandleIndex != NO_EDIT_HANDLE) return EditMode.editWithHandle(touchedEditHandleIndex)
        val handle = selectionLayout.getTouchedScaleHandle(e, canResizeSelection())
        if (handle != null) {
            // A copy is made so the stored start rect stays independent of the live layout rect
            // offset while editing. The resize guides use it as the original rect.
            val pdfRect = RectF(selectionLayout.layoutParams!!.pageRect.pageRect)
            return EditMode.scaleWithHandle(handle, pdfRect)
        }
        if (selectionLayout.isInView(e)) return if (canDragSelection()) EditMode.drag() else null
        return null
    }

    /** Hide any resize and angular guides.  */
    fun hideGuides() {
        selectionLayout.resizeGuides.hideGuides()
        selectionLayout.angularGuidesHelper.setGuidedPathVisible(false)
        selectionLayout.angularGuidesHelper.hideGuides()
    }

    /** Show any angular guidelines hints.  */
    fun showAngularHelperLines() {
        selectionLayout.angularGuidesHelper.setGuidedPathVisible(true)
        selectionLayout.angularGuidesHelper.hideGuides()
    }

    /**
     * Enter writing mode depending of annotation or selection state.
     *
     * @return `true` if selection is in writing mode after method execution, otherwise `false`.
     */
    fun tryEnterWritingMode(): Boolean {
        val childCount = selectionLayout.childCount

        // Only allow this on single selections while editing is enabled.
        if (childCount != 1 || !isEditingEnabled || isWritingModeActive || isSelectionLockedContents) {
            return isWritingModeActive
        }
        val annotationView: AnnotationView<*>? = selectionLayout.getSelectedAnnotationView(0)
        if (annotationView != null && annotationView.onEnterWritingMode()) {
            isWritingModeActive = true
            selectionLayout.invalidate()
        }
        return isWritingModeActive
    }

    /** Leave writing mode if it is active.  */
    fun exitWritingMode() {
        if (isWritingModeActive) {
            // The view is only notified for a single selection, matching the condition for
            // entering.
            if (selectionLayout.childCount == 1) {
                val annotationView: AnnotationView<*>? = selectionLayout.getSelectedAnnotationView(0)
                annotationView?.onExitWritingMode()
            }
            isWritingModeActive = false
            selectionLayout.invalidate()
        }
    }

    /** Check whether current guides have rotation handle enabled.  */
    override fun isRotationHandleVisible(): Boolean {
        return isEditingEnabled && isRotationEnabled && selectionLayout.rotationHandler.isRotationSupported &&
            selectionLayout.isHandleEnabled(selectionLayout.scaleHandleDrawables[AnnotationSelectionLayout.ScaleHandle.ROTATION])
    }

    private fun setAnnotationStyleCallout(isAnnotationCallout: Boolean) {
        if (this.isAnnotationCallout == isAnnotationCallout) return
        this.isAnnotationCallout = isAnnotationCallout

        // Only affects drawing.
        selectionLayout.invalidate()
    }

    /**
     * Shall content scale on scale?
     *
     * @return `true` if content scaling is required in this view.
     */
    private fun shouldScaleContentSize(): Boolean {
        // Only support content size changes for single selection of annotation that support it.
        val selectionSize = selectionLayout.childCount
        if (selectionSize != 1) {
            return false
        }

        // Otherwise, always scale content for free text annotations.
        val annotation: Annotation? = selectionLayout.getSelectedAnnotationView(0)?.getAnnotation()
        return annotation is FreeTextAnnotation && isEditingEnabled && selectionLayout.rotationHandler.isRotationSupported
    }

    override fun applyBoundingBoxChanges(annotationView: AnnotationView<*>, scaler: AnnotationContentScaler?): Boolean {
        val annotation = annotationView.getAnnotation() ?: return false
        val oldBoundingBox = annotation.boundingBox
        val newBoundingBox = RectF(annotationView.getPageRect().pageRect)
        // Nothing happens when the rect is unchanged, and false is returned.
        // updateTransformationProperties receives both rects before the new box is assigned. The
        // scaler also gets both boxes.
        if (oldBoundingBox != newBoundingBox) {
            annotation.updateTransformationProperties(newBoundingBox, oldBoundingBox)
            annotation.boundingBox = newBoundingBox
            scaler?.scale(annotation, oldBoundingBox.toPdfRect(), newBoundingBox.toPdfRect())

            // Rotation adjustments when changing bounding box.
            selectionLayout.rotationHandler.onBoundingBoxChanged()
            return true
        }
        return false
    }

    /**
     * Applies a theme configuration.
     *
     * @param pdfConfig the root PDF config, containing non-theme configuration options.
     * @param config the configuration to apply.
     */
    fun applyTheme(pdfConfig: PdfConfiguration, config: AnnotationThemeConfiguration) {
        selectionLayout.applyTheme(config)
        // A border thinner than 1 hides the bounding box.
        showBoundingBox = config.selectionBorderWidth >= 1
        isResizeEnabled = pdfConfig.selectedAnnotationResizeEnabled
        isResizeGuidesEnabled = pdfConfig.selectedAnnotationResizeGuidesEnabled
        // A theme change resets locks, editing and aspect-ratio overrides to their defaults.
        isEditingEnabled = true
        isDraggingEnabled = true
        isSelectionLocked = false
        isSelectionLockedContents = false
        isKeepAspectRatioEnabled = null
    }

    override fun getAnnotationSelectionViewThemeConfiguration(): AnnotationSelectionViewThemeConfiguration? {
        return selectionLayout.annotationSelectionViewThemeConfiguration
    }

    override fun setAnnotationSelectionViewThemeConfiguration(configuration: AnnotationSelectionViewThemeConfiguration) {
        Preconditions.requireArgumentNotNull(configuration, "configuration")
        selectionLayout.setAnnotationSelectionViewThemeConfiguration(configuration)
    }

    override fun updateSelectionBoundingBox() {
        // Also update maximum possible selection size
        selectionLayout.updateLayoutParams()
        val layoutParams = selectionLayout.layoutParams!!
        // This is the selection layout's own rect in page coordinates, not the page.
        val pageRect = layoutParams.pageRect.pageRect
        val pageWidth = pageRect.width()
        val pageHeight = Math.abs(pageRect.height())
        val selectionChildsAmount = selectionLayout.childCount

        var lastMinWidth = 0f
        var lastMinHeight = 0f
        for (i in 0 until selectionChildsAmount) {
            val selectedAnnotationView = selectionLayout.getSelectedAnnotationView(i)
            val annotation = selectedAnnotationView?.getAnnotation() ?: continue
            val boundingBox = annotation.boundingBox
            val minimumSize = annotation.minimumSize
            val annotationWidth = boundingBox.width()
            val annotationHeight = Math.abs(boundingBox.height())

            // With several annotations, each minimum is scaled by the annotation's share of the
            // selection. For example, a 50-wide annotation in a 200-wide selection with a minimum
            // width of 10 requires a selection width of 40. A single annotation uses its own
            // minimum directly.
            var xScaleFactor = 1.0f
            if (selectionChildsAmount > 1) {
                // If bound by one single annotation don't use scale factors.
                xScaleFactor = annotationWidth / pageWidth
            }

            var yScaleFactor = 1.0f
            if (selectionChildsAmount > 1) {
                // If bound by one single annotation don't use scale factors.
                yScaleFactor = annotationHeight / pageHeight
            }
            // Capped at the annotation's current size. The largest value across all children
            // becomes the selection minimum.
            val minWidth = MathUtils.min(annotationWidth, minimumSize.width / xScaleFactor)
            val minHeight = MathUtils.min(annotationHeight, minimumSize.height / yScaleFactor)
            lastMinWidth = MathUtils.max(lastMinWidth, minWidth)
            lastMinHeight = MathUtils.max(lastMinHeight, minHeight)
        }

        // Update minimum size that can be resized within this selection given all possible common minimums.
        minimumSelectionSize = Size(lastMinWidth, lastMinHeight)
        // This only grows; it is reset in setSelectedViews.
        maxSelectionBoundingBox.left = MathUtils.min(maxSelectionBoundingBox.left, pageRect.left)
        maxSelectionBoundingBox.right = MathUtils.max(maxSelectionBoundingBox.right, pageRect.right)
        maxSelectionBoundingBox.bottom = MathUtils.min(maxSelectionBoundingBox.bottom, pageRect.bottom)
        maxSelectionBoundingBox.top = MathUtils.max(maxSelectionBoundingBox.top, pageRect.top)
    }

    override fun refresh() {
        // Reset the flags and compute them again as appropriate.
        refreshSelectionResizable()
        refreshResizeGuidesFlags()

        // If there is only one annotation in selection check some properties specific to it.
        val childCount = selectionLayout.childCount
        if (childCount == 1) {
            val annotationView = selectionLayout.getSelectedAnnotationView(0)
            val annotation = annotationView?.getAnnotation()
            if (annotation != null) {
                setAnnotationStyleCallout(PresentationUtils.isAnnotationStyleCallout(annotation))
            }
            // A missing annotation counts as having a bounding box. Without one, the bounding box
            // is hidden and resizing is disabled, overriding the configuration.
            val hasBoundingBox = annotation == null || PresentationUtils.hasSelectionBoundingBox(annotation)
            if (!hasBoundingBox) {
                // If the annotation doesn't store a bounding box, don't allow it to be resized/scaled and don't show a bounding box.
                // This will only override what was set by PdfConfiguration if there is no bounding box.
                setShowBoundingBox(false)
                setResizeEnabled(false)
            } else {
                selectionLayout.invalidate()
            }
        }
    }

    override fun refreshSelectionResizable() {
        // Only a single selection can be resized. Dragging starts as allowed and every checked
        // annotation must permit it.
        isSelectionResizable = selectionLayout.childCount == 1
        isSelectionDraggable = true
        val childCount = selectionLayout.childCount
        for (i in 0 until childCount) {
            val firstAnnotationView: AnnotationView<*>? = selectionLayout.getSelectedAnnotationView(i)
            val annotation = firstAnnotationView?.getAnnotation()
            if (firstAnnotationView is AnnotationViewGroup) {
                for (viewGroupAnnotatinon in firstAnnotationView.annotations) {
                    isSelectionResizable = isSelectionResizable && isResizable(viewGroupAnnotatinon)
                    isSelectionDraggable = isSelectionDraggable && isDraggable(viewGroupAnnotatinon)
                }
            } else {
                isSelectionResizable = isSelectionResizable && (annotation != null && isResizable(annotation))
                isSelectionDraggable = isSelectionDraggable && annotation != null && isDraggable(annotation)
            }
        }
    }

    override fun refreshResizeGuidesFlags() {
        // Calculate current flags for aspect ratio.
        if (isKeepAspectRatioEnabled == null) {
            maintainAspectRatio = false
            for (i in 0 until selectionLayout.childCount) {
                val annotationViewPresenter = selectionLayout.getSelectedAnnotationView(i)
                if (annotationViewPresenter == null || annotationViewPresenter.getAnnotation() == null) continue
                val annotation = annotationViewPresenter.getAnnotation()!!
                if (PresentationUtils.shouldMaintainAnnotationAspectRatio(annotation)) {
                    maintainAspectRatio = true
                    break
                }
            }
        } else {
            maintainAspectRatio = isKeepAspectRatioEnabled ?: false
        }

        // Show guides when it should drawn.
        supportsResizeGuides = false
        for (i in 0 until selectionLayout.childCount) {
            val annotationViewPresenter = selectionLayout.getSelectedAnnotationView(i)
            if (annotationViewPresenter == null || annotationViewPresenter.getAnnotation() == null) continue
            val annotation = annotationViewPresenter.getAnnotation()!!
            if (PresentationUtils.shouldSnapToResizeGuides(annotation)) {
                supportsResizeGuides = true
                break
            }
        }
    }

    /**
     * Every view must use OverlayLayoutParams and be bound to an annotation, otherwise
     * IllegalArgumentException is thrown. Views already added by then stay in the layout.
     */
    fun setSelectedViews(vararg annotationViews: AnnotationView<*>) {
        selectionLayout.removeAllViews()

        isWritingModeActive = false
        maxSelectionBoundingBox.set(0f, 0f, 0f, 0f)
        for (view in annotationViews) {
            val addedView = view.asView()
            val childLayoutParams = addedView.layoutParams
            if (childLayoutParams !is OverlayLayoutParams) {
                throw IllegalArgumentException("Selected views have to use PageViewGroup.LayoutParams")
            }
            if (view.getAnnotation() == null) {
                throw IllegalArgumentException("Selected views have to be bound to an Annotation.")
            }
            selectionLayout.addView(addedView, childLayoutParams)
        }
        if (annotationViews.size == 1) {
            val annotation = annotationViews[0].getAnnotation()
                ?: throw IllegalArgumentException("annotationView isn't bound to an annotation.")

            // Stamp annotations don't get the rotation support on their scale handles.
            selectionLayout.setScaleHandleDrawablesSupportRotation(annotation.type !== AnnotationType.STAMP)
        }
        selectionLayout.rotationHandler.setSelectedViews(*annotationViews.filterIsInstance<AnnotationView<*>>().toTypedArray())
        refresh()
    }

    fun setEditingEnabled(isEditingEnabled: Boolean) {
        if (this.isEditingEnabled == isEditingEnabled) return
        this.isEditingEnabled = isEditingEnabled

        // Force repainting and layout.
        selectionLayout.invalidate()
        selectionLayout.requestLayout()
    }

    fun setSelectionLocked(isSelectionLocked: Boolean) {
        if (this.isSelectionLocked == isSelectionLocked) return
        this.isSelectionLocked = isSelectionLocked

        // Force redrawing.
        selectionLayout.invalidate()
    }

    fun setSelectionLockedContents(isSelectionLockedContents: Boolean) {
        if (this.isSelectionLockedContents == isSelectionLockedContents) return
        this.isSelectionLockedContents = isSelectionLockedContents

        // Force redrawing.
        selectionLayout.invalidate()
    }

    override fun setTouchedHandle(touchedHandle: EditModeHandle) {
        this.touchedHandle = touchedHandle
    }

    /**
     * While hiding is on, only the touched handle is hidden.
     */
    override fun showEditHandle(index: Int): Boolean {
        return !hideTouchedHandle || index != touchedHandle.editHandle
    }

    override fun showScaleHandle(handle: AnnotationSelectionLayout.ScaleHandle): Boolean {
        return !hideTouchedHandle || handle != touchedHandle.scaleHandle
    }

    override fun applyUnsavedChanges() {
        // Message 1 is the deferred apply from offsetSelectionByPdfDelta. It runs now and is
        // removed so it cannot apply twice.
        if (selectionLayout.selectionLayoutHandler.hasMessages(1)) {
            // Force any pending layout changes to be applied.
            selectionLayout.applyChangesToAnnotations()
            selectionLayout.selectionLayoutHandler.removeMessages(1)
        }
    }

    companion object {
        /** Indicates that no edit handle is used.  */
        const val NO_EDIT_HANDLE = -1
    }
}
