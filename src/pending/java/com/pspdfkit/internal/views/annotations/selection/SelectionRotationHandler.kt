package com.pspdfkit.internal.views.annotations.selection

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.FreeTextAnnotation
import com.pspdfkit.internal.utilities.MathUtils
import com.pspdfkit.internal.views.annotations.AnnotationSelectionLayout
import com.pspdfkit.internal.views.annotations.AnnotationSelectionLayout.ScaleHandle
import com.pspdfkit.internal.views.annotations.AnnotationView
import com.pspdfkit.internal.views.annotations.RenderedAnnotationView
import com.pspdfkit.utils.Size
import kotlin.math.pow

/**
 * Handles rotation gestures and rotated handle layout for a single selected annotation. A NaN
 * rotation field means no rotation gesture is in progress.
 */
internal class SelectionRotationHandler(private val annotationSelectionLayout: AnnotationSelectionLayout) {

    companion object {
        /**
         * Multiplier on scaleHandleRadius for how far the rotation handle sits beyond the top
         * edge. A radius of 10 puts it 60 px out.
         */
        internal const val ROTATION_HANDLE_SIZE = 6f
    }

    // The radius used to layout the scale handles.
    private var scaleHandleRadius = 0

    // Reused to avoid allocating a new rect.
    private val reuseRect: Rect = Rect()
    private val visibleReuseRect: Rect = Rect()
    private val contentSizeReuse = RectF()

    // This reuse is needed for multiple calls for inferring content size. Since getContentSize returns
    // it, it must have one as non-local field.
    private val inferredContentSizeReuse = RectF()

    private var selectedViews: List<AnnotationView<Annotation>> = emptyList()

    private var rotationAffectsScaleHandleDrawables: Boolean = true

    /**
     * The rotation in radians that is currently applied to the selected annotation. Not contained in the
     * annotations' content size.
     */
    private var currentRotation = Double.NaN

    /** The initial rotation of the annotation when the drag gesture starts.  */
    private var initialAnnotationRotation = Double.NaN

    /** The angle that was touched when the drag gesture starts.  */
    private var initialTouchedRotation = Double.NaN

    /** Bounds of the annotation content, without taking rotation into account.  */
    private var scaledContentSize = RectF(0f, 0f, 0f, 0f)

    /**
     * Requires a bound annotation. The stored angle becomes the base, and the live delta is reset
     * to 0 so a new gesture starts from it.
     */
    private fun applyInitialRotationToScaleHandleDrawables(view: AnnotationView<*>) {
        val annotation = view.annotation ?: throw IllegalArgumentException("annotationView isn't bound to an annotation.")
        annotationSelectionLayout.setScaleHandleDrawableInitialRotation(annotation.internal.rotation.toFloat())
        annotationSelectionLayout.setScaleHandleDrawableRotation(0f)
    }

    /**
     * The result may be the shared reuse rect, and callers sort or resize it in place, so it is
     * valid only until the next call.
     */
    private fun getContentSize(annotation: Annotation): RectF {
        val contentSize = annotation.internal.getContentSize(inferredContentSizeReuse)
        return contentSize ?: RotationHelper.inferContentSizeForAnnotation(annotation)
    }

    private fun getPageRotation(annotation: Annotation): Int {
        return annotation.internal.pageRotation
    }

    /**
     * Corners in the order top left, top right, bottom right, bottom left around the layout
     * center, pushed out by scaleHandleRadius. For 100x50 content, radius 0 and no rotation,
     * radius is about 55.9, the angle is about 0.4636 rad, and TL is (-50,-25) from the center.
     */
    private fun getRotatedCorners(annotationView: AnnotationView<*>): List<PointF> {
        val annotation = annotationView.annotation ?: throw IllegalArgumentException("annotationView isn't bound to an annotation.")
        val centerX: Int = annotationSelectionLayout.width / 2
        val centerY: Int = annotationSelectionLayout.height / 2
        val rotationInRad = getRotationInRad(annotation)
        val pageRotation = getPageRotation(annotation)
        val pageRotationInRad = Math.toRadians(pageRotation.toDouble())

        // The total rotation actually applied to the old content to show up in the UI.
        val totalRotation = rotationInRad + pageRotationInRad

        // The radius from the center of the rotated content size to the corner of the rotated content size
        // including the handles.
        val radius =
            Math.sqrt(
                (scaledContentSize.width() / 2.0 + scaleHandleRadius).pow(2.0) +
                    (scaledContentSize.height() / 2.0 + scaleHandleRadius).pow(2.0)
            )

        // The angle from the center of the rotated content size to the corner of the rotated
        // content size including the handles. (offset rotation)
        val angleRotation =
            Math.atan2(
                scaledContentSize.height() / 2.0 + scaleHandleRadius,
                scaledContentSize.width() / 2.0 + scaleHandleRadius
            )

        // Calculate the x offsets to the center of the annotation
        val xOffsetTL = (radius * Math.cos(totalRotation - Math.PI + angleRotation)).toFloat()
        val xOffsetTR = (radius * Math.cos(totalRotation - angleRotation)).toFloat()
        // Opposite corners mirror each other through the center, so only TL and TR need
        // trigonometry.
        val xOffsetBL = -xOffsetTR
        val xOffsetBR = -xOffsetTL

        // Calculate the y offsets to the center of the annotation
        val yOffsetTL = (radius * Math.sin(totalRotation - Math.PI + angleRotation)).toFloat()
        val yOffsetTR = (radius * Math.sin(totalRotation - angleRotation)).toFloat()
        val yOffsetBL = -yOffsetTR
        val yOffsetBR = -yOffsetTL
        return listOf(
            PointF(centerX + xOffsetTL, centerY + yOffsetTL),
            PointF(centerX + xOffsetTR, centerY + yOffsetTR),
            PointF(centerX + xOffsetBR, centerY + yOffsetBR),
            PointF(centerX + xOffsetBL, centerY + yOffsetBL),
        )
    }

    private fun getRotationHandlePadding(): Int {
        // Zero when rotation is unsupported, so no rotation handle space is reserved.
        return if (isRotationSupported()) (scaleHandleRadius * ROTATION_HANDLE_SIZE).toInt() else 0
    }

    /** returns the rotation of the annotation in rad.  */
    private fun getRotationInRad(annotation: Annotation): Double {
        // A non-NaN value means a drag is in progress, and its live angle wins over the stored
        // one.
        return if (!currentRotation.isNaN()) {
            // We are currently rotating the annotation - take the current rotation we are applying to
            // the annotation
            currentRotation
        } else {
            Math.toRadians(annotation.internal.rotation.toDouble())
        }
    }

    /**
     * Gets the bounds of the annotation content, without taking rotation into account.
     *
     * The static size utilizes the actual visible annotation bounds as boundary. In screen pixel
     * coordinates without taking the selection padding into account.
     *
     * @param annotationView The annotation view to use.
     * @return The actual static content size. Width and height are in screen pixel coordinates.
     */
    private fun getScaledContentSize(annotationView: AnnotationView<*>): RectF {
        val annotation = annotationView.annotation ?: throw IllegalArgumentException("annotationView isn't bound to an annotation.")
        val staticSize = getContentSize(annotation)

        staticSize.sort()

        // Get the actual annotation size.
        val childBoundingBox = annotationSelectionLayout.getChildBoundingBox(annotationView.asView(), reuseRect)
        childBoundingBox.sort()

        // The size the annotation currently occupies in the UI.
        val contentRotationInRad = annotation.internal.rotation.toDouble() + getPageRotation(annotation)
        // Page rotation is included so the fit is measured against what is actually shown.
        val rotatedContentSize = MathUtils.getRotatedSize(Size(staticSize.width(), staticSize.height()), contentRotationInRad.toFloat())

        // Scale by the dimension that requires the least scale for all the content to fit in view.
        val aspectRatio = kotlin.math.min(
            childBoundingBox.width() / rotatedContentSize.width.toFloat(),
            childBoundingBox.height() / rotatedContentSize.height.toFloat(),
        )

        staticSize.set(0f, 0f, staticSize.width() * aspectRatio, staticSize.height() * aspectRatio)

        return staticSize
    }

    /** Returns true if annotation needs to be refreshed afterwards.  */
    fun <T : Annotation> applyChangesToAnnotation(child: AnnotationView<T>): Boolean {
        var invalidate = false

        if (!currentRotation.isNaN()) {
            // We are currently rotating the annotation - Take the current rotation we are applying to the
            // annotation instead.
            val annotation = child.annotation ?: return false
            val staticSize = getContentSize(annotation)
            staticSize.sort()
            val pageRotation = getPageRotation(annotation)

            // We are currently rotating this annotation and we can assume that the new rotation fits into
            // the current bounds. Here we reset bounds to the unrotated size and set a new rotation.
            val staticBoundingBox = annotation.boundingBox
            staticBoundingBox.sort()

            // The scale is measured with the previous rotation, so it must be computed before the
            // new rotation is written.
            val contentRotationInRad = annotation.internal.rotation.toDouble() + pageRotation
            val rotatedContentSize = MathUtils.getRotatedSize(Size(staticSize.width(), staticSize.height()), contentRotationInRad.toFloat())

            // The UI scale factor.
            val scale = kotlin.math.min(
                staticBoundingBox.width() / rotatedContentSize.width.toFloat(),
                staticBoundingBox.height() / rotatedContentSize.height.toFloat()
            )

            // Degrees are truncated. For example, 0.5 rad is about 28.65° and is stored as 28.
            annotation.internal.rotation = Math.toDegrees(currentRotation).toInt()
            annotation.internal.adjustBoundsForRotation(scale.toDouble())

            if (rotationAffectsScaleHandleDrawables) {
                annotationSelectionLayout.setScaleHandleDrawableInitialRotation(Math.toDegrees(currentRotation).toFloat())
                annotationSelectionLayout.setScaleHandleDrawableRotation(0f)
            }

            // A rendered view keeps its temporary view rotation until the re-render arrives. The
            // listener then clears itself, so it runs once.
            if (child is RenderedAnnotationView) {
                child.setRefreshBoundingBoxAfterRendering(true)
                // Reset the view rotation once the rotated annotation has been rendered.
                child.setOnRenderedListener {
                    child.rotation = 0f
                    child.setRefreshBoundingBoxAfterRendering(false)
                    child.setOnRenderedListener(null)
                }
            } else {
                // Make sure that the current rotation displayed by the drawing is properly reset.
                child.asView().rotation = 0f
            }
            child.refresh()
            invalidate = true
            // Clearing all three fields makes further calls no-ops until the next drag.
            currentRotation = Double.NaN
            initialAnnotationRotation = Double.NaN
            initialTouchedRotation = Double.NaN
        }
        return invalidate
    }

    fun clearSelectedViews() {
        selectedViews = emptyList()
        scaledContentSize.setEmpty()
    }

    /**
     * Draws four edges. The modulo closes the outline from bottom left back to top left.
     */
    fun drawRotatedBoundingBox(canvas: Canvas, boundingBoxPaint: Paint) {
        if (!isRotationSupported()) {
            return
        }

        val corners = getRotatedCorners(selectedViews[0])

        for (index in corners.indices) {
            val firstPoint: PointF = corners[index % corners.size]
            val secondPoint: PointF = corners[(index + 1) % corners.size]
            canvas.drawLine(firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y, boundingBoxPaint)
        }
    }

    /**
     * Writes the unrotated content box plus handle margin, centered in the given size. For 100x50
     * content, radius 10 and a 400x300 size, the offsets are -60 and -35, giving
     * (140,115,260,185).
     */
    fun getContentRect(boundingRectOut: Rect, precalcHandleWidth: Int, precalcHandleHeight: Int) {
        val halfWidth: Int = precalcHandleWidth / 2
        val halfHeight: Int = precalcHandleHeight / 2
        val radius =
            Math.sqrt(
                (scaledContentSize.width() / 2.0 + scaleHandleRadius).pow(2.0) +
                    (scaledContentSize.height() / 2.0 + scaleHandleRadius).pow(2.0)
            )
        val angleRotation =
            Math.atan2(
                scaledContentSize.height() / 2.0 + scaleHandleRadius,
                scaledContentSize.width() / 2.0 + scaleHandleRadius
            )
        val xOffsetTL = (radius * Math.cos(0 - Math.PI + angleRotation)).toInt()
        val yOffsetTL = (radius * Math.sin(0 - Math.PI + angleRotation)).toInt()
        boundingRectOut.set(
            halfWidth + xOffsetTL,
            halfHeight + yOffsetTL,
            halfWidth - xOffsetTL,
            halfHeight - yOffsetTL
        )
    }

    /**
     * True only when exactly one view is selected, it is bound, and its annotation allows UI
     * rotation.
     */
    fun isRotationSupported(): Boolean {
        // We don't support rotating multiple selected views at once.
        return selectedViews.size == 1 && selectedViews[0].annotation != null && selectedViews[0].annotation!!.isUiRotationSupported
    }

    /**
     * Works out the center positions of each of the scale handle circles. This function will also set
     * the x,y positions for the rotation circle if rotation is supported.
     *
     * @param scaleHandleCenters The scale handle centers that will be laid out.
     */
    fun layoutScaleHandles(scaleHandleCenters: Map<ScaleHandle, Point>) {
        if (!isRotationSupported()) {
            return
        }

        // We are working in screen pixel coordinates, and we assume our canvas exists in a
        // non-rotated world for our calculations, so that means that half width and half height
        // dimensions are all non-rotated dimensions.
        val halfWidth: Int = annotationSelectionLayout.measuredWidth / 2
        val halfHeight: Int = annotationSelectionLayout.measuredHeight / 2
        val selectedView = selectedViews[0]
        val annotation = selectedView.annotation ?: return

        // The current rotation of the annotation in Rad.
        val rotationInRad = getRotationInRad(annotation)
        val pageRotation = getPageRotation(annotation)

        // Use the scaled width and height as they are when the content size needs flipping, swapped otherwise.
        val contentWidth: Float
        val contentHeight: Float
        if (annotation.internal.needsFlippedContentSize()) {
            contentWidth = scaledContentSize.width()
            contentHeight = scaledContentSize.height()
        } else {
            contentWidth = scaledContentSize.height()
            contentHeight = scaledContentSize.width()
        }
        val centerX = halfWidth.toDouble()
        val centerY = halfHeight.toDouble()
        val topSideX =
            centerX +
                (getRotationHandlePadding() + contentWidth / 2) * Math.cos(rotationInRad - Math.PI / 2)

        // Since the coordinate system is inverted.
        val topSideY =
            centerY +
                (getRotationHandlePadding() + contentWidth / 2) * Math.sin(rotationInRad - Math.PI / 2)

        scaleHandleCenters[ScaleHandle.ROTATION]?.set(topSideX.toInt(), topSideY.toInt())

        // Apply the rotation around our center point to each of the scale handles.
        val corners = getRotatedCorners(selectedView)

        // First position the corners, then position the sides in between the corners pageRotation degrees
        // CCW
        if (annotation is FreeTextAnnotation) {
            // Free text handles follow the page rotation by shifting which rotated corner each one
            // takes.
            val cornerOffset = RotationHelper.getPageRotationCornerOffset(pageRotation)
            scaleHandleCenters[ScaleHandle.TOP_LEFT]?.set(
                corners[cornerOffset % 4].x.toInt(),
                corners[cornerOffset % 4].y.toInt()
            )
            scaleHandleCenters[ScaleHandle.TOP_RIGHT]?.set(
                corners[(cornerOffset + 1) % 4].x.toInt(),
                corners[(cornerOffset + 1) % 4].y.toInt()
            )
            scaleHandleCenters[ScaleHandle.BOTTOM_RIGHT]?.set(
                corners[(cornerOffset + 2) % 4].x.toInt(),
                corners[(cornerOffset + 2) % 4].y.toInt()
            )
            scaleHandleCenters[ScaleHandle.BOTTOM_LEFT]?.set(
                corners[(cornerOffset + 3) % 4].x.toInt(),
                corners[(cornerOffset + 3) % 4].y.toInt()
            )
        } else {
            // Axis-aligned bounding box of the rotated corners.
            var originX = corners[0].x
            var originY = corners[0].y
            var endX = corners[0].x
            var endY = corners[0].y
            for (point in corners) {
                originX = kotlin.math.min(point.x, originX)
                originY = kotlin.math.min(point.y, originY)
                endX = kotlin.math.max(point.x, endX)
                endY = kotlin.math.max(point.y, endY)
            }
            scaleHandleCenters[ScaleHandle.TOP_LEFT]?.set(originX.toInt(), originY.toInt())
            scaleHandleCenters[ScaleHandle.TOP_RIGHT]?.set(endX.toInt(), originY.toInt())
            scaleHandleCenters[ScaleHandle.BOTTOM_LEFT]?.set(originX.toInt(), endY.toInt())
            scaleHandleCenters[ScaleHandle.BOTTOM_RIGHT]?.set(endX.toInt(), endY.toInt())
        }

        // Side handles use scaleHandleRadius rather than the rotation padding, so they sit just
        // outside the content edge.
        val xComponentShortSides =
            (scaleHandleRadius + contentWidth / 2) * Math.cos(rotationInRad - Math.PI / 2)
        val yComponentShortSides =
            (scaleHandleRadius + contentWidth / 2) * Math.sin(rotationInRad - Math.PI / 2)
        scaleHandleCenters[ScaleHandle.TOP_CENTER]?.set((centerX + xComponentShortSides).toInt(), (centerY + yComponentShortSides).toInt())
        scaleHandleCenters[ScaleHandle.BOTTOM_CENTER]?.set((centerX - xComponentShortSides).toInt(), (centerY - yComponentShortSides).toInt())
        val xComponentLongSides =
            (scaleHandleRadius + contentHeight / 2) * Math.cos(rotationInRad)
        val yComponentLongSides =
            (scaleHandleRadius + contentHeight / 2) * Math.sin(rotationInRad)
        scaleHandleCenters[ScaleHandle.CENTER_LEFT]?.set((centerX - xComponentLongSides).toInt(), (centerY - yComponentLongSides).toInt())
        scaleHandleCenters[ScaleHandle.CENTER_RIGHT]?.set((centerX + xComponentLongSides).toInt(), (centerY + yComponentLongSides).toInt())
    }

    /**
     * Skipped for multi-selection, where no rotated layout is used.
     */
    fun onBoundingBoxChanged() {
        if (selectedViews.size == 1) {
            scaledContentSize.set(getScaledContentSize(selectedViews[0]))
        }
    }

    /**
     * Null events and unsupported selections are ignored.
     */
    fun rotateAnnotationTo(event: MotionEvent?) {
        if (event == null) {
            return
        }
        if (!isRotationSupported()) {
            return
        }

        // Figure out the angle of our touch event.
        visibleReuseRect.set(
            annotationSelectionLayout.left,
            annotationSelectionLayout.top,
            annotationSelectionLayout.right,
            annotationSelectionLayout.bottom
        )
        val center = Point(visibleReuseRect.centerX(), visibleReuseRect.centerY())
        val touchX = event.x - center.x
        val touchY = event.y - center.y
        // The touch angle is taken around the center of the layout's own bounds.
        val touchRotation: Double = Math.atan2(touchY.toDouble(), touchX.toDouble())
        val annotationView = selectedViews[0]
        val annotation = annotationView.annotation ?: return

        // Save the rotation on down events, so the rotation stays relative to where the gesture started.
        if (event.action == MotionEvent.ACTION_DOWN) {
            initialAnnotationRotation = Math.toRadians(annotation.internal.rotation.toDouble())
            initialTouchedRotation = touchRotation
        }
        // If no ACTION_DOWN was seen, the initial fields are NaN and this stays NaN, so nothing is
        // committed. For example, a start of 30° plus a 90° finger sweep gives 120° in radians.
        currentRotation = touchRotation - initialTouchedRotation + initialAnnotationRotation
        val newRotation = currentRotation

        // Ensure an initial content size exists.
        if (annotation.internal.getContentSize(contentSizeReuse) == null) {
            annotation.internal.setContentSize(getContentSize(annotation), true)
        }
        // The view rotates only by the delta since the gesture began. Start 30° and current 75°
        // give 45°. View rotation is in degrees.
        val diff: Float = Math.toDegrees(newRotation - initialAnnotationRotation).toFloat()
        annotationView.asView().rotation = diff
        if (rotationAffectsScaleHandleDrawables) {
            annotationSelectionLayout.setScaleHandleDrawableRotation(diff)
        }

        annotationSelectionLayout.layoutHandles()
        annotationSelectionLayout.invalidate()

        scaledContentSize.set(getScaledContentSize(annotationView))
    }

    fun setSelectedViews(selectedViews: Array<AnnotationView<Annotation>>) {
        // Rotation is supported only when exactly one view is selected.
        this.selectedViews = selectedViews.toList()

        if (selectedViews.size == 1) {
            scaledContentSize.set(getScaledContentSize(selectedViews[0]))
            applyInitialRotationToScaleHandleDrawables(selectedViews[0])
        }
    }

    /**
     * Until this is called, the handle radius is 0 and no handle margin is applied.
     */
    fun applyTheme(scaleHandleRadius: Int, rotationAffectsScaleHandleDrawables: Boolean) {
        this.scaleHandleRadius = scaleHandleRadius
        this.rotationAffectsScaleHandleDrawables = rotationAffectsScaleHandleDrawables
    }
}
