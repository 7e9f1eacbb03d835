package com.pspdfkit.internal.views.page.handler

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.annotation.UiThread
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationFlags
import com.pspdfkit.annotations.AnnotationProvider
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.InkAnnotation
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.internal.annotations.shapes.ErasableShape
import com.pspdfkit.internal.annotations.shapes.annotations.InkAnnotationShape
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler
import com.pspdfkit.internal.undo.CompoundEdit
import com.pspdfkit.internal.undo.annotations.AnnotationAddRemoveEdit
import com.pspdfkit.internal.undo.annotations.AnnotationPropertyEdit
import com.pspdfkit.internal.utilities.MathUtils
import com.pspdfkit.internal.utilities.RxJavaUtils
import com.pspdfkit.internal.views.annotations.ShapeAnnotationView
import com.pspdfkit.internal.views.page.PageLayout
import com.pspdfkit.internal.views.page.SpecialModeView
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.math.abs
import kotlin.math.max

/**
 * Page mode handler that erases parts of the ink annotations of a page under the touch pointer.
 */
class EraserAnnotationModeHandler(private val handler: AnnotationCreationSpecialModeHandler, private val eraserCirclePaint: Paint, private val extractedAnnotationsView: ShapeAnnotationView) : AnnotationPageModeHandler, AnnotationProvider.OnAnnotationUpdatedListener {
    private var specialModeView: SpecialModeView? = null
    private var pageLayout: PageLayout? = null

    /** Index of the page where annotations are erased. */
    @IntRange(from = 0)
    var pageIndex: Int = 0
    /** Document holding the erased annotations. */
    var document: PdfDocument? = null
    /** The matrix to convert the points from PDF coordinates to view coordinates, i.e. the current view transformation matrix. */
    val pdfToViewTransformation = Matrix()
    /** The current viewport in view coordinates. */
    private val localVisibleRect = Rect()
    /** The current scale of the PdfView in which we are erasing annotations. */
    var currentScale: Float = 0.0f

    /** Flag indicating if the user's pointer is currently touching the screen. */
    private var isTouching = false

    /** Last touched point in view coordinates, if we're currently touching it. */
    private var lastTouchX = 0.0f
    private var lastTouchY = 0.0f

    /**
     * Flag indicating if the current finger position is out of page bounds.
     *
     * While it is set, touch moves are ignored until the finger slides back inside the page bounds.
     */
    private var fingerCurrentlyOutOfBounds = false

    private var extractAnnotationsDisposable: Disposable? = null

    /**
     * Outer radius of the eraser cursor in view pixels.
     *
     * The cursor is drawn as two concentric circles using the even-odd fill type, so the path only needs to be rebuilt when this radius changes.
     */
    private var pathRadius = 0.0f

    /** Path for drawing the cursor for erasing. Circle outline with a radius based on the current thickness. */
    private val eraserCirclePath = Path()

    override val annotationTool: AnnotationTool
        get() = AnnotationTool.ERASER

    override val annotationToolVariant: AnnotationToolVariant
        get() = AnnotationToolVariant.defaultVariant()

    override val pageModeHandlerType: PageModeHandlerType
        get() = PageModeHandlerType.ERASER_ANNOTATIONS

    override fun onAnnotationZOrderChanged(pageIndex: Int, oldOrder: List<Annotation>, newOrder: List<Annotation>) {}

    /**
     * Created annotations go through the same extraction checks as updated ones.
     */
    override fun onAnnotationCreated(annotation: Annotation) {
        onAnnotationUpdated(annotation)
    }

    override fun onAnnotationRemoved(annotation: Annotation) {
        // Any ink annotation removed from this page is dropped from the extracted view, without
        // the other extraction checks.
        if (annotation.pageIndex == pageIndex && annotation.type == AnnotationType.INK) {
            extractedAnnotationsView.removeAnnotations(annotation)
            specialModeView?.updateView()
        }
    }

    override fun onAnnotationUpdated(annotation: Annotation) {
        if (annotation.pageIndex == pageIndex && annotation.shouldBeExtracted()) {
            extractedAnnotationsView.addAnnotations(annotation)
            refreshPageRenderingForAnnotations(listOf(annotation))
            specialModeView?.updateView()
        }
    }

    override fun onEnterMode(specialModeView: SpecialModeView) {
        this.specialModeView = specialModeView
        pageLayout = specialModeView.parentView
        pageIndex = pageLayout?.state?.pageIndex ?: 0
        document = pageLayout?.state?.document
        pageLayout?.getPdfToViewTransformation(pdfToViewTransformation)
        pageLayout?.getLocalVisibleRect(localVisibleRect)
        currentScale = pageLayout?.state?.zoom ?: 0f

        handler.annotationEventDispatcher.addOnAnnotationUpdatedListener(this)

        handler.onEnterAnnotationCreationMode(this)

        // Make sure extracted annotations view is not added anywhere yet.
        if (extractedAnnotationsView.parent != null) {
            (extractedAnnotationsView.parent as ViewGroup).removeView(extractedAnnotationsView)
        }
        // Add the annotation view to the page layout.
        pageLayout?.addView(extractedAnnotationsView)

        // Keep the special mode view above the newly added view.
        specialModeView.bringToFront()

        extractAnnotations()
    }

    override fun onChangeMode(): Boolean {
        saveAnnotations()
        handler.annotationEventDispatcher.removeOnAnnotationUpdatedListener(this)

        // On a mode change, the view holder is handed to this handler. onRecycleMode removes it
        // instead.
        specialModeView!!.setPageModeHandlerViewHolder(this)

        returnExtractedAnnotationsToPage()
        return false
    }

    override fun onExitMode(): Boolean {
        // Exiting runs the same save and cleanup as a mode change, then notifies the creation
        // handler.
        onChangeMode()
        handler.onExitAnnotationCreationMode(this)
        return false
    }

    override fun onRecycleMode(): Boolean {
        saveAnnotations()
        handler.annotationEventDispatcher.removeOnAnnotationUpdatedListener(this)

        // Remove this handler's view holder from the special mode view.
        specialModeView!!.removePageModeHandlerViewHolder()

        returnExtractedAnnotationsToPage()
        handler.onRecycleAnnotationCreationMode(this)
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onTouchDown(event.x, event.y)
            MotionEvent.ACTION_MOVE -> onTouchMove(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finishGesture()
            else -> {}
        }

        // Redraws after every event so the cursor follows the finger. All events are consumed.
        specialModeView!!.updateView()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        if (isTouching) {
            canvas.save()
            canvas.translate(lastTouchX, lastTouchY)
            canvas.drawPath(eraserCirclePath, eraserCirclePaint)
            canvas.restore()
        }
    }

    override fun onPageViewUpdated(drawMatrix: Matrix) {
        pageLayout!!.getLocalVisibleRect(localVisibleRect)
        currentScale = pageLayout!!.state.zoom
        // The matrix is copied only when it differs from the current draw matrix.
        if (pdfToViewTransformation != drawMatrix) {
            pdfToViewTransformation.set(drawMatrix)
        }
        extractedAnnotationsView.onPageViewUpdated(pdfToViewTransformation, currentScale)
    }

    @UiThread
    private fun onTouchDown(x: Float, y: Float) {
        fingerCurrentlyOutOfBounds = false
        isTouching = true
        lastTouchX = x
        lastTouchY = y
        val context = handler.context
        val density = context.resources.displayMetrics.density
        val eraserRadiusPx = handler.thickness * density
        val pathLineWidthPx = ERASER_CIRCLE_LINE_WIDTH_DP * density
        // The radius is at least one pixel larger than the ring width, so the inner circle keeps a
        // positive radius. With density 2 and thickness 1: eraser 2 px, ring 6 px, so the radius
        // becomes 7 px and the inner radius 1 px.
        val newPathRadius = max(eraserRadiusPx, 1 + pathLineWidthPx)
        if (newPathRadius != pathRadius) {
            pathRadius = newPathRadius
            eraserCirclePath.reset()
            // Even-odd fill with two concentric circles leaves only the ring between them filled.
            eraserCirclePath.fillType = Path.FillType.EVEN_ODD
            eraserCirclePath.addCircle(0.0f, 0.0f, pathRadius, Path.Direction.CW)
            eraserCirclePath.addCircle(0.0f, 0.0f, pathRadius - pathLineWidthPx, Path.Direction.CW)
        }
        if (currentScale < HIGH_QUALITY_DRAWING_SCALE_LIMIT) {
            // High-quality drawing is forced only below zoom 3, and it is reset in finishGesture.
            extractedAnnotationsView.forceHighQualityDrawing = true
        }
        // Divides by the zoom to convert view pixels to unzoomed page units. At zoom 2, a touch at
        // x = 200 with a 10 px radius erases at 100 with radius 5.
        eraseAt(x / currentScale, y / currentScale, pathRadius / currentScale)
    }

    @UiThread
    private fun onTouchMove(x: Float, y: Float) {
        if (!MathUtils.isValueBetween(x, 0f, pageLayout!!.width.toFloat(), true) ||
            !MathUtils.isValueBetween(y, 0f, pageLayout!!.height.toFloat(), true)
        ) {
            if (fingerCurrentlyOutOfBounds) {
                // Finger stays out of bounds.
                return
            } else {
                // The finger has slid outside the page.
                fingerCurrentlyOutOfBounds = true
            }
        } else {
            // The finger is inside the page.
            if (fingerCurrentlyOutOfBounds) {
                // The finger slid back inside, we need to simulate a touch down event again.
                onTouchDown(x, y)
                return
            }
        }

        // Clamps the touch point so the eraser center stays inside the page layout.
        val clampedX = MathUtils.clamp(x, 0f, pageLayout!!.width.toFloat())
        val clampedY = MathUtils.clamp(y, 0f, pageLayout!!.height.toFloat())
        val dx = abs(clampedX - lastTouchX)
        val dy = abs(clampedY - lastTouchY)

        // Don't update every time the pointer moves, only if it moved at least TOUCH_SLOP_PX away from the last touched position or if
        // the finger just slid outside the page
        if (fingerCurrentlyOutOfBounds || dx > TOUCH_SLOP_PX || dy > TOUCH_SLOP_PX) {
            // Erase at the position clamped to the page bounds.
            lastTouchX = clampedX
            lastTouchY = clampedY
            eraseAt(clampedX / currentScale, clampedY / currentScale, pathRadius / currentScale)
            if (fingerCurrentlyOutOfBounds) {
                // We don't want to draw the circle when the finger is not on the page
                isTouching = false
            }
        }
    }

    private fun eraseAt(x: Float, y: Float, radius: Float) {
        var annotationsWereErased = false

        for (shape in extractedAnnotationsView.shapes) {
            if (shape is ErasableShape) {
                // Uses the non-short-circuit `or` so every shape is erased at this point, even
                // after an earlier shape already reported a change.
                annotationsWereErased = annotationsWereErased or (shape as ErasableShape).eraseAt(x, y, radius)
            }
        }

        if (annotationsWereErased) {
            // The annotations themselves are only updated at the end of the gesture.
            extractedAnnotationsView.refreshRendering()
        }
    }

    private fun finishGesture() {
        isTouching = false
        extractedAnnotationsView.forceHighQualityDrawing = false
        // Write the erased lines back to the annotations.
        saveAnnotations()
    }

    /**
     * Only visible, editable, top-level ink annotations are taken off the page for erasing.
     */
    private fun Annotation.shouldBeExtracted(): Boolean {
        return type == AnnotationType.INK &&
            !hasFlag(AnnotationFlags.READONLY) &&
            !isLocked && !hasLockedContents() &&
            !hasFlag(AnnotationFlags.HIDDEN) &&
            !hasFlag(AnnotationFlags.NOVIEW) &&
            !isReply
    }

    private fun extractAnnotations() {
        // Cancels a pending extraction so an older result cannot overwrite the annotations of a
        // newer one.
        RxJavaUtils.safelyDispose(extractAnnotationsDisposable)
        extractAnnotationsDisposable =
            document?.annotationProvider?.getAnnotationsAsync(pageIndex)
                ?.flattenAsObservable { it }
                ?.filter { it.shouldBeExtracted() }
                ?.toList()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { annotations ->
                    extractedAnnotationsView.annotations = annotations
                    // Kept invisible until the page stops rendering these annotations. The
                    // callback in refreshPageRenderingForAnnotations then shows the view, so they
                    // are not drawn twice.
                    extractedAnnotationsView.visibility = View.INVISIBLE
                    refreshPageRenderingForAnnotations(annotations)
                }
    }

    private fun refreshPageRenderingForAnnotations(annotations: List<Annotation>) {
        // Show the extracted annotations once the page stopped rendering them.
        pageLayout?.annotationRenderingCoordinator?.disableRenderingForAnnotations(annotations) {
            extractedAnnotationsView.visibility = View.VISIBLE
        }
    }

    private fun returnExtractedAnnotationsToPage() {
        // Cancels a pending extraction so it cannot refill the view after the annotations were
        // handed back to the page.
        extractAnnotationsDisposable = RxJavaUtils.safelyDispose(extractAnnotationsDisposable)
        if (extractedAnnotationsView.annotations.isEmpty()) {
            // No annotations were extracted, so no need to re-enable any annotations.
            pageLayout!!.removeView(extractedAnnotationsView)
        } else {
            pageLayout?.annotationRenderingCoordinator?.enableRenderingForAnnotations(extractedAnnotationsView.annotations) {
                // Clear all unnecessary components from the page and return to using main canvas for the page.
                val visible = pageLayout!!.getLocalVisibleRect(Rect())
                // When the page is on screen, it is updated before the extracted view is removed.
                // Otherwise the view is removed first and the page is fully re-rendered.
                if (visible) {
                    pageLayout!!.updateView()
                    // Remove special page handler before removing the extracted annotations view.
                    specialModeView!!.removePageModeHandlerViewHolder()
                    pageLayout!!.removeView(extractedAnnotationsView)
                } else {
                    pageLayout!!.removeView(extractedAnnotationsView)
                    specialModeView!!.removePageModeHandlerViewHolder()
                    pageLayout!!.refreshRendering(true, null)
                }
            }
        }
    }

    /** Writes the erased lines of dirty ink shapes back to their annotations, removes annotations without lines and records the edits. */
    private fun saveAnnotations() {
        if (extractedAnnotationsView.annotations.isEmpty()) {
            return
        }

        // Work on copies, removing annotations below changes the view's lists.
        val annotations = ArrayList(extractedAnnotationsView.annotations)
        val shapes = ArrayList(extractedAnnotationsView.shapes)
        val editList: MutableList<AnnotationPropertyEdit> = ArrayList()
        val annotationsToRefresh: MutableList<Annotation> = mutableListOf()

        for (i in annotations.indices) {
            // Relies on the view's annotations and shapes lists being index-aligned, one shape per
            // annotation.
            if (annotations[i] is InkAnnotation && shapes[i] is InkAnnotationShape) {
                val inkAnnotation = annotations[i] as InkAnnotation
                val inkAnnotationShape = shapes[i] as InkAnnotationShape

                if (inkAnnotationShape.isDirty) {
                    // Lines are converted back to PDF coordinates with the current transformation
                    // and zoom.
                    val newPdfLines = inkAnnotationShape.getLinesInPdfCoordinates(pdfToViewTransformation, currentScale)
                    if (newPdfLines.isEmpty()) {
                        // All parts of this annotation were removed, we need to delete it.
                        handler.onEditRecordedListener.onEditRecorded(AnnotationAddRemoveEdit.remove(inkAnnotation))
                        document?.annotationProvider?.removeAnnotationFromPage(inkAnnotation)
                    } else {
                        // A property edit is recorded only when the lines really differ, but the
                        // new lines are always assigned.
                        if (inkAnnotation.lines != newPdfLines) {
                            // Lines were changed.
                            editList.add(AnnotationPropertyEdit(inkAnnotation, 100, inkAnnotation.lines, newPdfLines))
                        }

                        inkAnnotation.lines = newPdfLines
                    }
                    annotationsToRefresh.add(inkAnnotation)
                }
            }
        }

        // All line changes of one save go into a single compound edit, so they are undone
        // together.
        if (editList.size > 0) {
            handler.onEditRecordedListener.onEditRecorded(CompoundEdit(editList))
        }

        // Also refreshes annotations removed above, so the page stops showing them.
        pageLayout?.annotationRenderingCoordinator?.refreshRenderingForAnnotations(annotationsToRefresh, false, null)
    }

    companion object {
        /** Line width of the eraser cursor circle, in dp. */
        const val ERASER_CIRCLE_LINE_WIDTH_DP = 3

        /**
         * Touch slop used for avoiding unnecessary updates while the finger is moving.
         */
        private const val TOUCH_SLOP_PX = 4f

        /**
         * Zoom below which high quality drawing of the extracted annotations is forced while erasing.
         */
        private const val HIGH_QUALITY_DRAWING_SCALE_LIMIT = 3f
    }
}
