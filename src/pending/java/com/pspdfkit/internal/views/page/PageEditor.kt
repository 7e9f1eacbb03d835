package com.pspdfkit.internal.views.page

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.BaseRectsAnnotation
import com.pspdfkit.annotations.BlendMode
import com.pspdfkit.annotations.FreeTextAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.document.DocumentPermissions
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.configuration.theming.AnnotationThemeConfiguration
import com.pspdfkit.internal.jni.NativeLicenseFeatures
import com.pspdfkit.internal.model.InternalPdfDocument
import com.pspdfkit.internal.specialMode.AnnotationEventDispatcher
import com.pspdfkit.internal.undo.annotations.AnnotationPropertyEditRecorder
import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener
import com.pspdfkit.internal.utilities.ConfigurationUtils
import com.pspdfkit.internal.utilities.KeyboardUtils
import com.pspdfkit.internal.utilities.TransformationUtils
import com.pspdfkit.internal.utilities.recycler.Recyclable
import com.pspdfkit.internal.views.annotations.AnnotationSelection
import com.pspdfkit.internal.views.annotations.AnnotationSelectionLayout
import com.pspdfkit.internal.views.annotations.AnnotationView
import com.pspdfkit.internal.views.annotations.AnnotationViewsReadyDetector
import com.pspdfkit.internal.views.annotations.BaseEditTextView
import com.pspdfkit.internal.views.annotations.EditMode
import com.pspdfkit.internal.views.annotations.EditModeHandle
import com.pspdfkit.internal.views.annotations.FreeTextAnnotationView
import com.pspdfkit.internal.views.annotations.IconAnnotationView
import com.pspdfkit.internal.views.annotations.ScalableFreeTextAnnotationView
import com.pspdfkit.internal.views.document.AnnotationEditorController
import com.pspdfkit.internal.views.magnifier.MagnifierManager
import com.pspdfkit.internal.views.page.handler.utils.MeasurementSnappingHandler
import com.pspdfkit.internal.views.page.helpers.AnnotationHitDetector
import com.pspdfkit.internal.views.page.helpers.EditableAnnotationHitDetector
import com.pspdfkit.internal.views.utils.gestures.GestureReceiver
import com.pspdfkit.internal.views.utils.gestures.SimpleGestureReceiver
import com.pspdfkit.ui.overlay.OverlayLayoutParams
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController
import com.pspdfkit.ui.special_mode.manager.AnnotationManager
import com.pspdfkit.utils.PdfLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.ArrayList
import java.util.Collections
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * Adds ability of the [PageLayout] to edit existing annotations on the page.
 *
 * This class manages selection of annotations, displaying the [AnnotationSelectionLayout] if any
 * [Annotation] is selected, and touch handling for the selected annotations.
 */
internal class PageEditor(
    private val pageLayout: PageLayout,
    pdfDocument: InternalPdfDocument,
    private val configuration: PdfConfiguration,
    private val annotationEventDispatcher: AnnotationEventDispatcher,
    private val annotationEditorController: AnnotationEditorController,
    private val onEditRecordedListener: OnEditRecordedListener,
    annotationHitDetector: AnnotationHitDetector,
    private val themeConfiguration: AnnotationThemeConfiguration
) : BaseEditTextView.EditTextViewListener, AnnotationManager.OnAnnotationSelectedListener,
    Recyclable {

    /**
     * Re-used during scrolls.
     * Caching this avoid creating a lot of temporary objects and creates less pressure on the GC.
     */
    private val pdfToViewMatrix = Matrix()

    /** Currently selected annotations. */
    private val selectedAnnotationList = ArrayList<Annotation>()

    /** The subscriptions of this PageEditor. */
    private val pageEditorSubscriptions = CompositeDisposable()

    var selectionView: AnnotationSelectionLayout = AnnotationSelectionLayout(
        pageLayout,
        configuration,
        themeConfiguration,
    )

    /**
     * The presenter that manages the [selectionView] and its subviews.
     */
    var selectionPresenter: AnnotationSelection = AnnotationSelection(selectionView, configuration, themeConfiguration)
        private set

    /**
     * The gesture receiver for the view.
     */
    val gestureReceiver: GestureReceiver = PageEditorGestureReceiver()

    private val annotationHitDetector = EditableAnnotationHitDetector(annotationHitDetector)

    private var hasSelection = false
    private var isTouching = false
    private var isReselecting = false

    /** Whether the initial rendering of the page has finished. */
    private var initialPageRendered = false

    private var measurementsSnapper: MeasurementSnappingHandler? = null

    private var temporaryAnnotationHideDisposable: Disposable? = null
    private var selectionEditMode: EditMode? = null

    init {
        // This init block must stay below the annotationHitDetector property, because Kotlin runs
        // initializers in declaration order and setDocument reads that property.
        setDocument(pdfDocument)
    }

    /**
     * List of Annotations marked as selected. Unmodifiable
     * Annotations should be selected by [.setSelectedAnnotations] and discarded by [.clearSelection].
     *
     * @return The annotations.
     */
    val selectedAnnotations: List<Annotation>
        get() = Collections.unmodifiableList(selectedAnnotationList)

    /**
     * The `AnnotationView`s for the currently selected annotations.
     *
     * @return A list of views.
     */
    val selectedAnnotationViews: List<AnnotationView<*>>
        get() {
            // Only AnnotationView children are collected. Other children of the layout are
            // skipped.
            val result = ArrayList<AnnotationView<*>>(selectionView.childCount)
            for (i in 0 until selectionView.childCount) {
                val view = selectionView.getChildAt(i)
                if (view is AnnotationView<*>) {
                    result.add(view)
                }
            }

            return result
        }

    /**
     * Scalable free text views are unwrapped to their inner free text view. Other types get no
     * text listeners.
     */
    private fun asFreeTextAnnotationView(annotationView: AnnotationView<*>): FreeTextAnnotationView? =
        when (annotationView) {
            is ScalableFreeTextAnnotationView -> annotationView.asFreeTextAnnotationView()
            is FreeTextAnnotationView -> annotationView
            else -> null
        }

    /**
     * Ensures that all annotations can be simultaneously selected. If [.ANNOTATION_TYPES_WITH_EXTRACTED_VIEWS]
     * doesn't contain all types of the [annotations] an error will be thrown.
     *
     * @param annotations The annotations to verify.
     */
    private fun ensureSelectable(annotations: Array<out Annotation>) {
        // Arrays of zero or one annotation always pass.
        if (annotations.size > 1) {
            // Multiple annotations can be selected only if all can be handled by the selection layout.
            var editableAnnotations = 0
            var count = 0
            for (annotation in annotations) {
                if (isEditable(annotation)) {
                    editableAnnotations++
                    if (isAnnotationExtractableToSelectionLayout(annotation) && annotation !is BaseRectsAnnotation) {
                        count++
                    }
                }
            }
            // Non-editable annotations are ignored. Throws IllegalArgumentException when two or
            // more editable annotations are passed and any of them is a BaseRectsAnnotation or not
            // extractable. For example, 2 editable annotations with 1 qualifying gives count 1 !=
            // 2, which throws.
            require(!(editableAnnotations > 1 && count != editableAnnotations)) {
                (
                    "Can't select multiple annotations that " +
                        "does not support multi selection."
                    )
            }
        }
    }

    /**
     * Extracts the provided annotation from the page rendering into an [AnnotationView] that is shown
     * in place of the rendered [Annotation].
     *
     * @param annotation The [Annotation] to extract.
     * @return The [AnnotationView] for the annotation.
     */
    private fun extractAnnotationIntoView(annotation: Annotation): AnnotationView<*> {
        val annotationRenderingCoordinator = pageLayout.annotationRenderingCoordinator
        val result = annotationRenderingCoordinator.extractAnnotationIntoView(annotation)
        val annotationView = asFreeTextAnnotationView(result)
        if (annotationView != null) {
            // Paired with returnAnnotationViewsToPage, which clears both listeners again.
            annotationView.setEditTextViewListener(this@PageEditor)
            annotationView.setOnEditRecordedListener(onEditRecordedListener)
        }
        // Force refresh and bounding box update.
        result.refresh()
        result.refreshBoundingBox()
        return result
    }

    /**
     * Get annotation at a touch location, preferring non-widget annotations.
     *
     * @param ev The event to check
     * @return An annotation where the provided [MotionEvent] is located, `null` if there is no such annotation.
     */
    private fun getTouchedAnnotationWithPriority(ev: MotionEvent?): Annotation? {
        val touchedAnnotations = annotationHitDetector.getTouchedAnnotations(ev, pdfToViewMatrix, true)
        if (touchedAnnotations.isEmpty()) {
            return null
        }

        // Widget annotations are sorted after all other annotations.
        Collections.sort(touchedAnnotations, object : Comparator<Annotation> {
            fun isWidget(annotation: Annotation): Boolean {
                return AnnotationType.WIDGET == annotation.type
            }

            override fun compare(o1: Annotation, o2: Annotation): Int {
                return if (isWidget(o1) && !isWidget(o2)) {
                    // o1 should be at the end of the sorted list
                    1
                } else if (!isWidget(o1) && isWidget(o2)) {
                    // o1 should be at the start of the sorted list
                    -1
                } else {
                    // Returning 0 for two widgets or two non-widgets leaves their relative order
                    // unchanged.
                    0
                }
            }
        })
        return touchedAnnotations[0]
    }

    private fun hasAnnotationSelection(annotations: Array<out Annotation>): Boolean {
        if (annotations.size != selectedAnnotationList.size) {
            return false
        }

        for (annotation in annotations) {
            if (!isAnnotationSelected(annotation)) {
                return false
            }
        }
        return true
    }

    private fun isAnnotationSelected(annotation: Annotation): Boolean {
        return selectedAnnotationList.contains(annotation)
    }

    private fun isEditable(annotation: Annotation): Boolean {
        return annotationHitDetector.isEditable(annotation)
    }

    private fun isRendered(annotation: Annotation): Boolean {
        return annotationHitDetector.isRendered(annotation)
    }

    private fun returnAnnotationViewsToPage(annotationViews: Array<AnnotationView<*>>, recycling: Boolean) {
        // An empty array does not reach the rendering coordinator.
        if (annotationViews.isEmpty()) {
            return
        }

        for (view in annotationViews) {
            val annotationView = asFreeTextAnnotationView(view)
            if (annotationView != null) {
                // Listeners are detached before the views go back, so returned views no longer
                // call into this editor.
                annotationView.setEditTextViewListener(null)
                annotationView.setOnEditRecordedListener(null)
            }
        }

        val annotationRenderingCoordinator = pageLayout.annotationRenderingCoordinator
        annotationRenderingCoordinator.returnAnnotationViewsToPage(annotationViews.toList(), recycling)
    }

    /** Use this document when editing.  */
    private fun setDocument(document: InternalPdfDocument) {
        var editableAnnotations = EnumSet.noneOf(AnnotationType::class.java)

        // Reset the list of editable types according to the configuration.
        val anyApiIsEnabled = Modules.getFeatures().canEditAnnotationsAndIsEnabled(configuration)

        // Without the editing feature or the annotations-and-forms permission, the set stays empty
        // and nothing is editable.
        if (anyApiIsEnabled && document.hasPermission(DocumentPermissions.ANNOTATIONS_AND_FORMS)) {
            editableAnnotations = when (configuration.editableAnnotationTypes.size) {
                // An empty configured set means the defaults apply.
                0 -> DEFAULT_EDITABLE_ANNOTATION_TYPES
                else -> EnumSet.copyOf(configuration.editableAnnotationTypes)
            }
        }

        annotationHitDetector.setEditableAnnotationTypes(editableAnnotations)
    }

    /**
     * Should a [AnnotationSelection] be visible and [AnnotationSelection.refresh] ed as soon as possible.
     *
     * Potentially improves performance but can cause overlapping annotations to flicker.
     * Always true if we render the annotation as an overlay.
     */
    private fun shouldShowSelectionImmediately(annotation: Annotation): Boolean {
        if (pageLayout.annotationRenderingCoordinator.isAnnotationOverlayEnabled(annotation)) {
            return true
        }

        // Free text is rendering differently in selection
        if (annotation.type == AnnotationType.FREETEXT) {
            return false
        }

        // We can only decide when we are sure the native view is translate on top of the rendered
        // image of the annotation.
        return when {
            // This order decides the result. Overlay rendering always shows immediately, free text
            // never does, and any non-normal blend mode never does. Fully opaque annotations show
            // immediately. Translucent shapes, ink, lines and stamps wait until their rendered
            // copy is disabled.
            annotation.blendMode != BlendMode.NORMAL -> false
            annotation.alpha == 1f -> true
            else -> when (annotation.type) {
                AnnotationType.SQUARE,
                AnnotationType.CIRCLE,
                AnnotationType.STAMP,
                AnnotationType.INK,
                AnnotationType.LINE,
                AnnotationType.POLYGON,
                AnnotationType.POLYLINE -> false
                else -> true
            }
        }
    }

    /**
     * This will try to delegate some touch events directly to the internal selectionView.
     *
     *
     * A valid result means we are currently using this View to draw items for editing and we
     * don't want to steel the `ACTION_UP` event, so we can properly end editing this pass.
     */
    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The event is consumed only if the selection layout handled it. Otherwise the page gets
        // it.
        if (hasSelection && selectionView.isInView(ev)) {
            val result = selectionView.dispatchTouchEvent(ev)
            if (result) {
                return true
            }
        }

        return false
    }

    /**
     * Checks if the current point can be snapped to a measurement line.
     *
     * @param viewPoint input point in the current view
     * @return new point to be used in place of viewPoint that has snapped.
     */
    fun getSnappedPoint(viewPoint: PointF): PointF {
        // Without a snapper the input point is returned as is.
        return measurementsSnapper?.snapViewPoint(viewPoint) ?: viewPoint
    }

    /**
     * This function sets up the measurements snapper for the current document. If the SDK is not
     * measurement licensed then the function returns immediately.
     *
     * @param document the document to build a measurement guide snapper for.
     * @param pageIndex the index of the page.
     */
    fun initialiseMeasurementSnapper(document: InternalPdfDocument, pageIndex: Int) {
        // Check that the license and configuration allow measurements.
        if (!Modules.getFeatures().hasMeasurementsLicenseAndIsEnabled(configuration)) return

        try {
            // Receives the same matrix instance that updateView and onDown fill in place.
            measurementsSnapper = MeasurementSnappingHandler(
                pageLayout.context,
                pageIndex,
                document,
                pdfToViewMatrix,
            )
        } catch (e: IllegalStateException) {
            // On failure measurementsSnapper keeps its previous value (null on a first call), so
            // getSnappedPoint returns points unchanged.
            PdfLog.e("PageEditor", e, "Failed to initialise MeasurementSnappingHandler.")
        }
    }

    /**
     * Checks whether the touch event is on top of a selected annotation.
     * When there is no selected annotation, it will return false.
     *
     * @param event A [MotionEvent] to check.
     * @return whether the event is on top of a selected annotation.
     */
    fun isTouchOnSelectedAnnotation(event: MotionEvent): Boolean {
        // A read-only view over the live list, not a snapshot.
        val selected = selectedAnnotations
        if (selected.isEmpty()) {
            return false
        }

        val touchedAnnotations = annotationHitDetector.getTouchedAnnotations(event, pdfToViewMatrix, true)
        if (touchedAnnotations.isEmpty()) {
            return false
        }
        for (annotation in selected) {
            // True if any selected annotation is among those hit.
            if (touchedAnnotations.contains(annotation)) {
                return true
            }
        }

        return false
    }

    override fun onAnnotationSelected(annotation: Annotation, selected: Boolean) {
        try {
            // A selection on another page, or of an annotation not selected here, clears this
            // page's selection as a reselect. Any IllegalStateException clears it with default
            // flags instead.
            if (annotation.pageIndex != pageLayout.state.pageIndex || !selectedAnnotations.contains(annotation)) {
                clearSelection(true, true)
            }
        } catch (e: IllegalStateException) {
            clearSelection()
        }
    }

    fun onAnnotationUpdated(annotation: Annotation) {
        try {
            val selected = selectedAnnotations
            if (selected.contains(annotation)) {
                if (annotationHitDetector.isEditable(annotation)) {
                    refreshSelectedAnnotationView(annotation)

                    var shouldDisplayLockIcon = false
                    var isContentLocked = false
                    // Lock state is OR-ed over the whole selection. One locked annotation locks
                    // all of them.
                    for (item in selected) {
                        shouldDisplayLockIcon = shouldDisplayLockIcon or item.isLocked
                        isContentLocked = isContentLocked or item.hasLockedContents()
                    }
                    selectionPresenter.isSelectionLocked = shouldDisplayLockIcon
                    selectionPresenter.setSelectionLockedContents(isContentLocked)
                    // Locked contents force the selection out of writing mode.
                    if (isContentLocked) {
                        selectionPresenter.exitWritingMode()
                    }
                    selectionPresenter.refresh()
                } else {
                    // An annotation that stopped being editable is dropped from the selection.
                    clearSelection()
                }
            }
        } catch (e: IllegalStateException) {
            clearSelection()
        }
    }

    /**
     * This should be fired when the page has finished rendering as to signal that elements can appear.
     * There's no need to hide the elements and show them again with `animate`.
     */
    fun onPageRendered() {
        initialPageRendered = true
        // Shows a selection layout made while the first render was still pending.
        selectionView.visibility = View.VISIBLE
    }

    override fun onScrollTo(pdfRect: RectF) {
        // The check is deferred to the next animation frame and hasSelection is read then, because
        // the selection may have been cleared in between.
        ViewCompat.postOnAnimation(pageLayout) {
            if (hasSelection) {
                pageLayout.ensurePDFRectVisible(pdfRect, true)
            }
        }
    }

    override fun onTextChange(text: String) {
        // Update the SDK.
        val selectedAnnotations = selectedAnnotations
        for (annotation in selectedAnnotations) {
            if (annotation is FreeTextAnnotation) {
                annotation.internal?.synchronizeToNativeObjectIfAttached(true)
            }
        }
    }

    override fun recycle() {
        // Passing recycling = true returns views immediately. Clearing subscriptions afterwards
        // drops any remaining reveal chain.
        clearSelection(true, false, true)
        initialPageRendered = false
        pageEditorSubscriptions.clear()
    }

    /**
     * Refreshes selected annotation views that have been modified on the backing annotation.
     * This is used when the annotation needs to be refreshed and the view isn't provided, this also ensures all
     * other views with the same underlying annotation are refreshed.
     *
     * @param annotation The annotation that has been changed.
     */
    fun refreshSelectedAnnotationView(annotation: Annotation) {
        // Refresh all views with the same annotation object number.
        for (view in selectedAnnotationViews) {
            val viewAnnotation = view.annotation
            // Matching by object number as well as by identity also refreshes views holding a
            // different instance of the same annotation. A view with a null annotation throws
            // here.
            if (viewAnnotation!!.objectNumber == annotation.objectNumber || view.annotation === annotation) {
                refreshSelectedAnnotationView(view)
            }
        }
    }

    /**
     * Refreshes all of the annotation views. Typically used when zoom or resolution scale changes.
     */
    fun refreshSelectedAnnotationViews() {
        for (view in selectedAnnotationViews) {
            refreshSelectedAnnotationView(view)
        }
    }

    /**
     * Returns selected annotation views temporarily, showing rendered annotations instead.
     * The views are brought back once the reveal has finished.
     */
    fun returnSelectedAnnotationViewsTemporarily() {
        // Stop any previous callback which might still be pending.
        if (temporaryAnnotationHideDisposable != null && !temporaryAnnotationHideDisposable!!.isDisposed) {
            temporaryAnnotationHideDisposable!!.dispose()
            temporaryAnnotationHideDisposable = null
        }

        // Nothing to do without a selection.
        if (!hasSelection) {
            return
        }

        val renderingCoordinator = pageLayout.annotationRenderingCoordinator
        // Timeline of one reveal. At 0 ms the selection fades out over 300 ms. It stays hidden
        // until 700 ms (1000 - 300), fades back in from 700 to 1000 ms, and doFinally runs at 1000
        // ms, which is Z_INDEX_REVEAL_DURATION_MS.
        temporaryAnnotationHideDisposable = Completable.fromAction {
            // Render the edited annotation on the page again and put a view for it back onto the page.
            val editedAnnotation = selectedAnnotations[0]
            val annotationView = renderingCoordinator.createAnnotationView(editedAnnotation)
            renderingCoordinator.enableRenderingForAnnotations(listOf(editedAnnotation)) {
                renderingCoordinator.returnAnnotationViewsToPage(listOf(annotationView), false)
            }
        }
            .doOnSubscribe {
                selectionView.alpha = SELECTION_VIEW_VISIBLE_ALPHA
                ViewCompat.animate(selectionView)
                    .alpha(SELECTION_VIEW_INVISIBLE_ALPHA)
                    .setDuration(Z_INDEX_REVEAL_ANIMATION_DURATION_MS)
            }
            .delay(Z_INDEX_REVEAL_DURATION_MS - Z_INDEX_REVEAL_ANIMATION_DURATION_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .andThen(
                Completable.fromAction {
                    selectionView.alpha = SELECTION_VIEW_INVISIBLE_ALPHA
                    ViewCompat.animate(selectionView)
                        .alpha(SELECTION_VIEW_VISIBLE_ALPHA)
                        .setDuration(Z_INDEX_REVEAL_ANIMATION_DURATION_MS)
                },
            )
            .delay(Z_INDEX_REVEAL_ANIMATION_DURATION_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doFinally {
                // Hide the rendered annotation again and extract it back into the selection if still selected.
                val editedAnnotation = selectedAnnotations[0]
                renderingCoordinator.disableRenderingForAnnotations(listOf(editedAnnotation)) {
                    if (hasSelection) {
                        extractAnnotationIntoView(editedAnnotation)
                    }
                }
            }
            .subscribe()

        // Add subscription so we can unsubscribe in recycle.
        pageEditorSubscriptions.add(temporaryAnnotationHideDisposable!!)
    }

    /**
     * Set up [.selectionView] with this annotation, animates the appearance of the overlay.
     *
     * @param annotations The annotations we are editing.
     * @return `true` if the selection was successful, `false` otherwise.
     */
    fun setSelectedAnnotations(vararg annotations: Annotation): Boolean {
        return setSelectedAnnotations(false, *annotations)
    }

    /**
     * Need this to notify the selection layer of viewport transformation changes.
     */
    fun updateView() {
        // This refreshes the shared matrix used for hit tests, scroll deltas and snapping.
        val matrix = pageLayout.getPdfToViewTransformation(pdfToViewMatrix)
        selectionView.onPageViewUpdated(matrix, pageLayout.zoomScale)
        measurementsSnapper?.updateSnappingThreshold(pdfToViewMatrix)
    }

    /**
     * Set up [.selectionView] with this annotation, animates the appearance of the overlay.
     *
     * @param annotationCreated Whether this `setSelectedAnnotation` is called from an annotation creation flow.
     * @param annotations       The annotation we are editing.
     */
    fun setSelectedAnnotations(annotationCreated: Boolean, vararg annotations: Annotation): Boolean {
        val annotations = annotations.clone()

        ensureSelectable(annotations)
        if (hasSelection) {
            // Selecting the same set again, in any order, returns false and leaves the current
            // state alone. A different set is cleared with reselect = true first.
            if (hasAnnotationSelection(annotations)) {
                // We are already editing this annotation.
                return false
            }
            clearSelection(true, true)
        }

        // This is set before the loop and reset below if no annotation was accepted.
        hasSelection = true

        val annotationViewsReadyDetector = AnnotationViewsReadyDetector()
        val annotationsWithViews = ArrayList<AnnotationView<*>>(annotations.size)
        val annotationsToDisable = ArrayList<Annotation>(annotations.size)

        var shouldDisplayLockIcon = false
        var isContentLocked = false
        var wantsSoftKeyboard = false

        // The previous layout can still be attached while clearSelection's enable-rendering
        // callback is pending. That callback removes the layout instance it captured, so a fresh
        // instance is needed here rather than re-adding the old one.
        if (selectionView.parent != null) {
            // The previous selection layout is still attached, create a fresh one.
            selectionView = AnnotationSelectionLayout(
                pageLayout,
                configuration,
                ConfigurationUtils.getAnnotationThemeConfiguration(),
            )
            selectionPresenter = AnnotationSelection(selectionView, configuration, themeConfiguration)
        } else {
            selectionPresenter.applyTheme(configuration, themeConfiguration)
        }
        selectionPresenter.setMeasurementSnappingHandler(measurementsSnapper)

        // Create fresh views for the annotations that have extracted rendering.
        for (annotation in annotations) {
            // Don't select hidden annotations
            Modules.getAnalytics().event("select_annotation").addAnnotationData(annotation).send()
            if (isRendered(annotation) && isEditable(annotation)) {
                // A listener can veto the selection of a single annotation. The others are still
                // processed.
                if (!annotationEventDispatcher.notifyPrepareAnnotationSelection(selectionPresenter, annotation, annotationCreated)) {
                    continue
                }
                selectedAnnotationList.add(annotation)
                shouldDisplayLockIcon = shouldDisplayLockIcon or annotation.isLocked
                isContentLocked = isContentLocked or annotation.hasLockedContents()

                // Non-extractable annotations are selected but get no view, and their rendering is
                // never disabled.
                if (isAnnotationExtractableToSelectionLayout(annotation)) {
                    val annotationView = extractAnnotationIntoView(annotation)
                    annotationsWithViews.add(annotationView)
                    annotationViewsReadyDetector.add(annotationView)
                    // Keep track of this annotation so we can later optionally put it back
                    annotationsToDisable.add(annotation)

                    wantsSoftKeyboard = wantsSoftKeyboard or annotationView.hasSoftKeyboard(annotationCreated)
                }
            }
        }

        // If nothing passed the rendered, editable and listener checks, nothing is added to the
        // page and the call reports false.
        if (selectedAnnotationList.isEmpty()) {
            hasSelection = false
            return false
        }

        // Bring the page layout to the front.
        pageLayout.bringToFront()

        // Show the selection view.
        selectionView.visibility = if (initialPageRendered) View.VISIBLE else View.INVISIBLE

        // Editing stays off until finishSelecting, so handles cannot act on views that are not
        // ready yet.
        selectionPresenter.setEditingEnabled(false)
        selectionPresenter.isSelectionLocked = shouldDisplayLockIcon
        selectionPresenter.setSelectionLockedContents(isContentLocked)

        selectionPresenter.setSelectedViews(*annotationsWithViews.toTypedArray())
        pageLayout.addView(selectionView)
        // The keyboard is hidden unless at least one extracted view asks for it.
        if (!wantsSoftKeyboard) {
            KeyboardUtils.hideKeyboard(pageLayout)
        }

        val onAllViewsReadyListener = object : AnnotationViewsReadyDetector.OnAllViewsReadyListener {
            override fun onAllViewsReady() {
                // Hide the views that can't be shown right away.
                if (initialPageRendered) {
                    for (annotationView in annotationsWithViews) {
                        if (!shouldShowSelectionImmediately(annotationView.annotation!!)) {
                            annotationView.asView().visibility = View.INVISIBLE
                        }
                    }
                }

                // Disable rendering for the edited annotations and make sure they don't get rerendered again.
                val renderingCoordinator = pageLayout.annotationRenderingCoordinator
                // Order matters here. Rendering is disabled first, then finishSelecting runs
                // inside executeAndPreserveRenderingDisabledAnnotations, so the views become
                // visible only once the rendered copies are gone.
                renderingCoordinator.disableRenderingForAnnotations(annotationsToDisable) {
                    pageLayout.annotationRenderingCoordinator
                        .executeAndPreserveRenderingDisabledAnnotations(annotationsToDisable) {
                            finishSelecting()
                        }
                }
            }

            private fun finishSelecting() {
                // Indicate that reselecting the same annotation has finished.
                isReselecting = false

                // Show the annotation view.
                for (annotationView in annotationsWithViews) {
                    annotationView.asView().visibility = View.VISIBLE
                    annotationView.onEnterSelectionMode()
                }

                // Prepare the selection view.
                if (initialPageRendered) {
                    this@PageEditor.selectionView.visibility = View.VISIBLE
                }

                selectionPresenter.setEditingEnabled(true)

                // Call edit method for selection view (to set the edit strategy in case
                // we are selection an annotation from long press).
                if (selectionEditMode != null) {
                    // A drag mode set by onLongPress is applied here with no event and zero delta,
                    // once the views are ready.
                    selectionPresenter.editAnnotationWithMotionEventOrMoveDelta(
                        selectionEditMode!!,
                        null,
                        0f,
                        0f,
                    )
                }

                // Notify the listener with the selected annotations.
                for (annotation in selectedAnnotationList) {
                    // Listeners hear about the selection only after all views are ready and
                    // rendering is disabled.
                    annotationEventDispatcher.notifyAnnotationSelected(annotation, annotationCreated)
                }

                selectionPresenter.hideGuides()
                if (annotationCreated) {
                    // This is used only when we directly create an annotation
                    // and trying to enter the writing mode.
                    selectionPresenter.tryEnterWritingMode()
                }
            }
        }
        annotationViewsReadyDetector.onceAllViewsReady(onAllViewsReadyListener)
        return true
    }

    /**
     * Stops editing mode if any by reverting [.selectionView] back to an image.
     */
    @JvmOverloads
    fun clearSelection(notifyListeners: Boolean = true, reselect: Boolean = false): Boolean {
        return clearSelection(notifyListeners, reselect, false)
    }

    /**
     * Stops editing mode if any by reverting [.selectionView] back to an image.
     */
    private fun clearSelection(notifyListeners: Boolean, reselect: Boolean, recycling: Boolean): Boolean {
        // A layout can remain attached after hasSelection turned false while a clear is still
        // pending. During recycling it is removed at once and its views are returned with
        // recycling set.
        if (!hasSelection) {
            // Ensure that after a recycle all the state is back at the page.
            if (recycling && selectionView.parent === pageLayout) {
                // Remove rendering disabled state and return views to page.
                val viewsToReturnToPage = selectionView.unwrapSelectedViews()
                returnAnnotationViewsToPage(viewsToReturnToPage, true)
                pageLayout.removeView(selectionView)
            }

            // Nothing is currently selected.
            return false
        }
        // The flags are reset before the reveal chain below is disposed. Disposing still runs that
        // chain's doFinally, which checks hasSelection, so it does not extract the annotation back
        // into a view.
        hasSelection = false
        isReselecting = reselect
        selectionEditMode = null

        if (temporaryAnnotationHideDisposable != null && !temporaryAnnotationHideDisposable!!.isDisposed) {
            temporaryAnnotationHideDisposable!!.dispose()
            temporaryAnnotationHideDisposable = null
        }

        // Backup the selection list.
        val backupList = ArrayList(selectedAnnotationList)
        // Remove annotations from overlay.
        selectedAnnotationList.clear()
        // The layout is captured because selectionView may be replaced by a new selection before
        // the enable-rendering callback below runs.
        val layout = selectionView

        // Disable editing and reset alpha.
        selectionPresenter.setEditingEnabled(false)
        selectionPresenter.exitWritingMode()
        // The reveal animation may have left the layout at alpha 0.
        layout.alpha = 1f

        // Notify views that they are exiting selection mode so they can clean up.
        for (view in selectedAnnotationViews) {
            view.onExitSelectionMode()
            val annotation = view.annotation
            // Make sure the annotation is committed to the backing store.
            if (annotation != null && annotation.isAttached) {
                // Commits view-side edits to the native annotation before the views are given
                // back.
                annotation.internal.synchronizeToNativeObjectIfAttached(true)
            }
        }

        // Notify the listeners.
        if (notifyListeners) {
            for (annotation in backupList) {
                annotationEventDispatcher.notifyAnnotationDeselected(annotation, reselect)
            }
        }

        // When recycling, the layout is removed and views returned synchronously, without
        // re-enabling rendering first.
        if (recycling) {
            // Un-cache views and manage eventual refresh.
            pageLayout.removeView(selectionView)
            returnAnnotationViewsToPage(selectionView.unwrapSelectedViews(), true)
        } else {
            // Enable rendering again for the annotations we disabled rendering for, then
            // bring the views back to the page.
            pageLayout.annotationRenderingCoordinator.enableRenderingForAnnotations(backupList) {
                // Runs only after rendering is enabled again, so the page never shows neither the
                // view nor the rendered annotation.
                pageLayout.removeView(layout)
                returnAnnotationViewsToPage(layout.unwrapSelectedViews(), false)
            }
        }

        return true
    }

    private fun refreshSelectedAnnotationView(view: AnnotationView<*>) {
        // This throws ClassCastException if a selected view lacks OverlayLayoutParams.
        val layoutParams = view.asView().layoutParams as OverlayLayoutParams
        val annotation = view.annotation

        if (annotation == null) {
            return
        }

        // A bounding box that differs from the stored layout rect means the annotation moved, so
        // the selection frame is refreshed too.
        if (layoutParams.pageRect.pageRect != annotation.boundingBox) {
            // Annotation has changed position.
            if (!isTouching) {
                view.refreshBoundingBox()
            }
            selectionPresenter.refresh()
            view.refresh()
        } else {
            // Annotation has just (possibly) changed contents.
            if (!isTouching) {
                view.refreshBoundingBox()
            }
            view.refresh()
        }
    }

    fun hasSelection(): Boolean {
        return hasSelection
    }

    override fun isReselecting(): Boolean {
        return isReselecting
    }

    override fun onPrepareAnnotationSelection(
        controller: AnnotationSelectionController,
        annotation: Annotation,
        annotationCreated: Boolean
    ): Boolean {
        // This always allows selection. Vetoes come from annotationEventDispatcher.
        return true
    }

    /**
     * Handle gesture receiver events.
     */
    inner class PageEditorGestureReceiver : SimpleGestureReceiver() {

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val editMode = selectionEditMode
            return if (editMode != null) {
                // The X distance is negated and the Y distance is not, because PDF y grows upward
                // while view y grows downward. Both are scaled from view to PDF units through the
                // current matrix.
                val pdfDeltaX = -TransformationUtils.convertViewSizeToPdfSize(distanceX, pdfToViewMatrix)
                val pdfDeltaY = TransformationUtils.convertViewSizeToPdfSize(distanceY, pdfToViewMatrix)
                selectionPresenter.editAnnotationWithMotionEventOrMoveDelta(editMode, e2, pdfDeltaX, pdfDeltaY)

                // Move the magnifier loupe while it is visible.
                if (downEventOnAnnotation) {
                    val parentView = pageLayout.parentView
                    val magnifierManager = parentView.magnifierManager

                    if (magnifierManager != null && magnifierManager.isMagnifierVisible) {
                        val magnifierShowPosition = getMagnifierShowPosition(e2.x, e2.y, magnifierManager)

                        // update the magnifier loupe position
                        magnifierManager.show(magnifierShowPosition.first, magnifierShowPosition.second)

                        // pass measurement label to annotation popup text in layout
                        val selectedAnnotations = selectedAnnotations
                        if (selectedAnnotations.size == 1) {
                            val measurementInfo = selectedAnnotations.first().measurementInfo
                            val label = measurementInfo?.label
                            if (label != null) pageLayout.parentView.showMeasurementPopupText(label)
                        }
                    }
                }
                true
            } else {
                false
            }
        }

        override fun onUp(upEvent: MotionEvent) {
            endTouch()
            // The recorder is dropped after stopping, so the next edit gesture starts a new
            // recording.
            recorder?.let {
                it.stopRecording()
                recorder = null
            }
        }

        override fun onCancel(cancelEvent: MotionEvent) {
            endTouch()
            recorder?.let {
                it.stopRecording()
                recorder = null
            }
        }

        private fun endTouch() {
            isTouching = false
            selectionPresenter.hideGuides()
            val delayedRunnable = showMagnifierRunnable
            // A lift within 100 ms cancels the loupe before it appears.
            if (delayedRunnable != null) delayHandler.removeCallbacks(delayedRunnable)
            val magnifierManager = pageLayout.parentView.magnifierManager
            magnifierManager?.dismiss()

            pageLayout.parentView.hideMeasurementTextPopup()

            // An empty handle clears the touched-handle highlight.
            selectionPresenter.setTouchedHandle(EditModeHandle())
            selectionPresenter.hideTouchedHandle(false)
            // Changes are applied at the end of every gesture. Rendering is refreshed only if
            // something changed.
            updateEditedAnnotations()
        }

        override fun onDoubleTap(ev: MotionEvent): Boolean {
            if (hasSelection && selectionView.isInView(ev)) {
                // Double tap acts only on a single selected view. Writing mode wins over the icon
                // editor.
                if (selectionView.childCount == 1) {
                    // Single selected annotation: try to enter writing mode, otherwise open the editor for icon annotations.
                    if (!selectionPresenter.tryEnterWritingMode()) {
                        val firstChild = selectionView.getChildAt(0)
                        if (firstChild is IconAnnotationView) {
                            val childView = selectionView.getChildAt(0) as AnnotationView<*>
                            val childViewAnnotation = childView.annotation!!
                            annotationEditorController.showAnnotationEditor(childViewAnnotation, false)
                            return true
                        }
                    }
                }
            }
            return false
        }

        override fun onTap(ev: MotionEvent): Boolean {
            if (hasSelection && selectionView.isInView(ev)) {
                // We tapped into the selection view.
                selectionEditMode = null
                // Try instant comment activation for text annotations.
                if (!selectionPresenter.tryEnterWritingMode()) {
                    selectionView.onSelectionTapped()
                }
                // Do not send further events to anything.
                return true
            }

            val selectedAnnotation = getTouchedAnnotationWithPriority(ev)

            // End editing eventually.
            var result = clearSelection(true, selectedAnnotation != null && isEditable(selectedAnnotation))

            if (selectedAnnotation != null) {
                // Notes open their editor when they are not editable or editing is not licensed.
                if (selectedAnnotation.type === AnnotationType.NOTE &&
                    (
                        !isEditable(selectedAnnotation) ||
                            !Modules.getFeatures().hasLicenseFeature(NativeLicenseFeatures.ANNOTATION_EDITING)
                        )
                ) {
                    // Convert the touch location to PDF coordinates.
                    val pdfToViewMatrix = pageLayout.getPdfToViewTransformation(null)
                    val notePosition = PointF(ev.x, ev.y)
                    TransformationUtils.convertViewPointToPdfPoint(notePosition, pdfToViewMatrix)
                    annotationEditorController.showAnnotationEditor(selectedAnnotation, true)
                    result = true
                } else if (isEditable(selectedAnnotation)) {
                    // An editable annotation consumes the tap even when the configuration forbids
                    // selecting it.
                    if (canBeSelected(selectedAnnotation)) {
                        // If the SDK allows editing this annotation, we can start editing it.
                        setSelectedAnnotations(selectedAnnotation)
                    }
                    result = true
                } else {
                    // A non-editable annotation never consumes the tap, even if a selection was
                    // just cleared.
                    result = false
                }
            }
            return result
        }

        override fun onDown(downEvent: MotionEvent) {
            isTouching = true
            // The matrix is refreshed at each touch start, because zoom or scroll may have changed
            // since the last gesture.
            pageLayout.getPdfToViewTransformation(pdfToViewMatrix)
            downEventOnAnnotation = (
                annotationHitDetector.getTouchedAnnotation(
                    downEvent,
                    pdfToViewMatrix,
                    true,
                ) != null
                )
            selectionPresenter.showAngularHelperLines()

            val parentView = pageLayout.parentView
            val manager = parentView.magnifierManager

            if (manager != null) {
                val mode = selectionPresenter.getEditModeFromTouch(downEvent)
                // The loupe appears only for a single selected measurement that is not a circle,
                // when a scale or edit handle is touched.
                if (mode == null) return
                selectionPresenter.setTouchedHandle(mode.editModeHandle)
                if (!mode.isScaleOrEditHandleSet) return

                val selectedAnnotations = selectedAnnotations
                if (selectedAnnotations.size != 1) return
                val selectedAnnotation = selectedAnnotations.first()
                if (selectedAnnotation.isMeasurement && selectedAnnotation.type !== AnnotationType.CIRCLE) {
                    val magnifierShowPosition = getMagnifierShowPosition(downEvent.x, downEvent.y, manager)
                    // The loupe shows at 2x zoom after showMagnifierDelay (100 ms) and hides the
                    // touched handle meanwhile.
                    manager.setZoom(2f) // measurement use case
                    val showRunnable = Runnable {
                        manager.show(magnifierShowPosition.first, magnifierShowPosition.second)
                    }
                    delayHandler.postDelayed(showRunnable, showMagnifierDelay)
                    showMagnifierRunnable = showRunnable
                    selectionPresenter.hideTouchedHandle(true)

                    // pass measurement label to annotation popup text in layout
                    val measurementLabel = selectedAnnotation.measurementInfo?.label
                    if (measurementLabel != null) parentView.showMeasurementPopupText(measurementLabel)
                }
            }
        }

        override fun onLongPress(ev: MotionEvent): Boolean {
            val annotation = annotationHitDetector.getTouchedAnnotation(ev, pdfToViewMatrix, false)

            if (annotation != null && canBeSelected(annotation)) {
                val annotationAlreadySelected = isAnnotationSelected(annotation)
                // If the annotation is already selected do not clear the selection.
                if (!annotationAlreadySelected && !selectionPresenter.isWritingModeActive) {
                    if (isAnnotationExtractableToSelectionLayout(annotation)) {
                        clearSelection(true, true)
                        setSelectedAnnotations(annotation)
                        // Keeps the parent from intercepting, so the same finger can go on to drag
                        // the new selection.
                        pageLayout.requestDisallowInterceptTouchEvent(true)
                        if (selectionPresenter.isDraggingEnabled && !selectionPresenter.isSelectionLocked) {
                            // A drag starts only when dragging is enabled and the selection is not
                            // locked. finishSelecting applies it.
                            selectionEditMode = EditMode.drag()
                        }
                    }
                }
            }

            // Reports true for any extractable annotation hit, even if it was not selected.
            return annotation != null && isAnnotationExtractableToSelectionLayout(annotation)
        }

        override fun isInterestedInTap(ev: MotionEvent): Boolean {
            // Handle in onTap if we have selection or if downEventOnAnnotation is true.
            return hasSelection || downEventOnAnnotation
        }

        override fun isInterestedInLongPress(ev: MotionEvent): Boolean {
            // Handle in onLongPress if we have downEventOnAnnotation is true.
            return downEventOnAnnotation
        }

        override fun isInterestedInDoubleTap(ev: MotionEvent): Boolean {
            // Handle in onDoubleTap if we have selection and it is a single touch.
            return hasSelection && selectionView.isInView(ev) && selectionView.childCount == 1
        }

        override fun isInterestedInScroll(downEvent: MotionEvent): Boolean {
            // Check if we are touching the current selection.
            selectionEditMode = null

            if (hasSelection) {
                selectionEditMode = selectionPresenter.getEditModeFromTouch(downEvent)

                if (selectionEditMode != null) {
                    // Create a recorder for this edit on demand.
                    if (recorder == null) {
                        recorder = AnnotationPropertyEditRecorder.forAnnotations(
                            selectedAnnotations,
                            onEditRecordedListener,
                        )?.apply { startRecording() }
                    }

                    // Start the edit.
                    selectionPresenter.editAnnotationWithMotionEventOrMoveDelta(selectionEditMode!!, downEvent, 0f, 0f)

                    // Make sure the parent doesn't intercept the touch events.
                    pageLayout.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }

            // Only scroll if the down event was on an annotation that is still touched.
            return downEventOnAnnotation && annotationHitDetector.getTouchedAnnotation(
                downEvent,
                pdfToViewMatrix,
                false,
            ) != null
        }

        /**
         * This will stop intercepting any gestures.
         *
         * @param downEvent The down event to analyze.
         * @return `true` if this gesture type isn't interested in any events in this chain of events.
         */
        override fun isDisallowInterceptGesture(downEvent: MotionEvent): Boolean {
            return hasSelection && (selectionPresenter.getEditModeFromTouch(downEvent) != null)
        }

        private var recorder: AnnotationPropertyEditRecorder? = null

        /**
         * True if the down event was recorded on an annotation view. It doesn't mean that a selection is currently active.
         */
        private var downEventOnAnnotation = false

        private var showMagnifierRunnable: Runnable? = null

        /**
         * The main looper runs the delayed loupe runnable on the UI thread.
         */
        private val delayHandler = Handler(Looper.getMainLooper())

        private val showMagnifierDelay = 100L // Delay before loupe appears

        /**
         * Gets the magnifier show position relative to the magnifier view in window coordinates.
         *
         * @return the magnifier show position
         */
        private fun getMagnifierShowPosition(touchX: Float, touchY: Float, manager: MagnifierManager): Pair<Float, Float> {
            // we need to show the magnifier relative to the window so it doesn't include the toolbar height
            val pageLayoutLoc = IntArray(2)
            pageLayout.getLocationInWindow(pageLayoutLoc)

            val magnifierViewLoc = IntArray(2)
            manager.view.getLocationInWindow(magnifierViewLoc)

            // Converts from page-layout coordinates to magnifier-view coordinates. For example, a
            // touch at (50, 80) with the page layout at (0, 200) and the magnifier view at (0, 56)
            // in the window gives (50, 224).
            val xShowPos = touchX + pageLayoutLoc[0] - magnifierViewLoc[0]
            val yShowPos = touchY + pageLayoutLoc[1] - magnifierViewLoc[1]
            return Pair(xShowPos, yShowPos)
        }

        /**
         * Determines whether the annotation can be selected (based on value set in configuration).
         *
         * @return  True if annotation can be selected.
         */
        private fun canBeSelected(annotation: Annotation): Boolean {
            return Modules.getFeatures().canEditAnnotation(configuration, annotation)
        }

        private fun updateEditedAnnotations() {
            // Both calls run before the check, so each side effect always happens. Joining them
            // with a short-circuit || would skip prepareSelectedAnnotationsForSave whenever
            // applyChangesToAnnotations returns true.
            val hasModifiedAnnotation = selectionView.applyChangesToAnnotations()
            val hasModifiedProperty = selectionView.prepareSelectedAnnotationsForSave()
            if (hasModifiedAnnotation || hasModifiedProperty) {
                val annotationRenderingCoordinator = pageLayout.annotationRenderingCoordinator
                annotationRenderingCoordinator.refreshRenderingForAnnotations(selectedAnnotationList, false, null)
            }
        }
    }

    companion object {
        private const val SELECTION_VIEW_INVISIBLE_ALPHA = 0f
        private const val SELECTION_VIEW_VISIBLE_ALPHA = 1f
        /**
         * Total reveal length. The fade-out and fade-in each take
         * Z_INDEX_REVEAL_ANIMATION_DURATION_MS.
         */
        private const val Z_INDEX_REVEAL_DURATION_MS = 1000L
        private const val Z_INDEX_REVEAL_ANIMATION_DURATION_MS = 300L

        /**
         * A set of annotation types for which edits are supported out of box.
         */
        private val DEFAULT_EDITABLE_ANNOTATION_TYPES = EnumSet.of(
            AnnotationType.INK,
            AnnotationType.FREETEXT,
            AnnotationType.NOTE,
            AnnotationType.HIGHLIGHT,
            AnnotationType.SQUIGGLY,
            AnnotationType.STRIKEOUT,
            AnnotationType.UNDERLINE,
            AnnotationType.STAMP,
            AnnotationType.LINE,
            AnnotationType.SQUARE,
            AnnotationType.CIRCLE,
            AnnotationType.POLYGON,
            AnnotationType.POLYLINE,
            AnnotationType.FILE,
            AnnotationType.SOUND,
            AnnotationType.REDACT,
        )

        /**
         * Annotation types whose views are extracted into the selection layout.
         */
        private val ANNOTATION_TYPES_WITH_EXTRACTED_VIEWS = EnumSet.of(
            AnnotationType.INK,
            AnnotationType.FREETEXT,
            AnnotationType.NOTE,
            AnnotationType.FILE,
            AnnotationType.SOUND,
            AnnotationType.STAMP,
            AnnotationType.LINE,
            AnnotationType.SQUARE,
            AnnotationType.CIRCLE,
            AnnotationType.POLYGON,
            AnnotationType.POLYLINE,
            AnnotationType.HIGHLIGHT,
            AnnotationType.SQUIGGLY,
            AnnotationType.STRIKEOUT,
            AnnotationType.UNDERLINE,
            AnnotationType.REDACT,
        )

        /**
         * Exposed as a static method for Java callers.
         */
        @JvmStatic
        fun isAnnotationExtractableToSelectionLayout(annotation: Annotation): Boolean {
            // Type alone decides this. ensureSelectable additionally excludes BaseRectsAnnotation
            // from multi-selection.
            return ANNOTATION_TYPES_WITH_EXTRACTED_VIEWS.contains(annotation.type)
        }
    }
}
