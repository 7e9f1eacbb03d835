/*
 * Creates, reuses and tracks the overlay views drawn for a fragment's annotations.
 * createAnnotationView picks a view class from the annotation's type, whether it has an appearance
 * stream generator, and the render strategy, taking instances from per-type recyclers that
 * recycleAnnotationView refills after detaching the view. Views passing isRenderedAnnotationView
 * are kept in renderedAnnotationViews while live, and the sum of their approximate memory gates
 * canCreateViewForAnnotation. Focusability is computed on the document's metadata scheduler,
 * applied on the main thread, and tracked in a CompositeDisposable that onDestroyViews clears.
 */
package com.pspdfkit.internal.views.annotations

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.UiThread
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.WidgetAnnotation
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.forms.FormType
import com.pspdfkit.forms.PushButtonFormElement
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.utilities.PresentationUtils
import com.pspdfkit.internal.utilities.RxJavaUtils
import com.pspdfkit.internal.utilities.asInternalDocument
import com.pspdfkit.internal.utilities.recycler.Recycler
import com.pspdfkit.internal.views.page.helpers.OverlayModeUtils
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy.Strategy
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

open class AnnotationViewsFactoryImpl(
    val context: Context,
    val pdfFragment: PdfFragment,
    val configuration: PdfConfiguration,
) : AnnotationViewsFactory {

    /**
     * Holds the pending focusability subscriptions from createAnnotationView; each one removes
     * itself when it finishes, and onDestroyViews cancels any still running.
     */
    private val uiContextDisposable = CompositeDisposable()
    /**
     * Resolves a Strategy per annotation; setAnnotationOverlayRenderStrategy puts the default back
     * when given null, so this is never null.
     */
    private var annotationOverlayRenderStrategy: AnnotationOverlayRenderStrategy = DEFAULT_ANNOTATION_OVERLAY_RENDER_STRATEGY

    // Annotation view recyclers
    private val iconAnnotationViewRecycler =
        Recycler<IconAnnotationView>(MAX_NUMBER_OF_RECYCLED_ANNOTATION_VIEWS_PER_TYPE)
    private val soundAnnotationViewRecycler =
        Recycler<SoundAnnotationView>(MAX_NUMBER_OF_RECYCLED_ANNOTATION_VIEWS_PER_TYPE)
    private val markupAnnotationViewRecycler =
        Recycler<RenderedMarkupAnnotationView>(MAX_NUMBER_OF_RECYCLED_ANNOTATION_VIEWS_PER_TYPE)
    private val renderedAnnotationViewRecycler =
        Recycler<RenderedAnnotationView>(MAX_NUMBER_OF_RECYCLED_ANNOTATION_VIEWS_PER_TYPE)
    private val freeTextAnnotationViewRecycler =
        Recycler<ScalableFreeTextAnnotationView>(MAX_NUMBER_OF_RECYCLED_ANNOTATION_VIEWS_PER_TYPE)
    private val shapeAnnotationViewRecycler =
        Recycler<ShapeAnnotationView>(MAX_NUMBER_OF_RECYCLED_ANNOTATION_VIEWS_PER_TYPE)
    private val renderedRedactionAnnotationViewRecycler =
        Recycler<RenderedRedactionAnnotationView>(MAX_NUMBER_OF_RECYCLED_ANNOTATION_VIEWS_PER_TYPE)

    /**
     * Views for which isRenderedAnnotationView holds, added in createAnnotationView and removed in
     * recycleAnnotationView; overlayViewsMemoryUsage sums over exactly this list.
     */
    val renderedAnnotationViews: MutableList<AnnotationView<*>> = ArrayList()

    /**
     * Annotations that would not get a rendered view are always allowed; others only while tracked
     * usage is below the policy limit, e.g. a usage of 12 against a limit of 10 refuses them.
     */
    override fun canCreateViewForAnnotation(annotation: Annotation): Boolean =
        !hasRenderedAnnotationView(annotation) ||
            overlayViewsMemoryUsage < Modules.getRenderingPolicy().getOverlayViewsMemoryLimit()

    /**
     * Uses the strategy the current AnnotationOverlayRenderStrategy returns for this annotation,
     * so it matches what isAnnotationViewCompatibleWithAnnotationRenderStrategy checks.
     */
    final override fun createAnnotationView(annotation: Annotation): AnnotationView<*> =
        createAnnotationView(annotation, getOverlayRenderStrategy(annotation))

    /**
     * Mirrors the class choice in createAnnotationView to tell whether an existing view still fits
     * the current strategy; a view with no annotation never fits, and types without a case always
     * fit.
     */
    override fun isAnnotationViewCompatibleWithAnnotationRenderStrategy(annotationView: AnnotationView<*>): Boolean {
        val annotation = annotationView.annotation ?: return false
        val strategy = getOverlayRenderStrategy(annotation)
        return when (annotation.type!!) {
            // createAnnotationView builds a SoundAnnotationView under both strategies, unless an
            // appearance stream generator makes it a RenderedAnnotationView.
            AnnotationType.SOUND ->
                if (annotation.appearanceStreamGenerator != null) {
                    annotationView is RenderedAnnotationView
                } else {
                    annotationView is SoundAnnotationView
                }
            // Under AP_STREAM_RENDERING createAnnotationView has no case for these types, so they
            // fall back to RenderedAnnotationView.
            AnnotationType.NOTE,
            AnnotationType.FILE -> if (strategy == Strategy.AP_STREAM_RENDERING) {
                (annotationView is RenderedAnnotationView)
            } else {
                (annotationView is IconAnnotationView)
            }
            AnnotationType.SQUARE, AnnotationType.CIRCLE,
            AnnotationType.LINE,
            AnnotationType.POLYGON, AnnotationType.POLYLINE,
            AnnotationType.INK -> if (strategy == Strategy.AP_STREAM_RENDERING) {
                (annotationView is RenderedAnnotationView)
            } else {
                (annotationView is ShapeAnnotationView)
            }
            AnnotationType.FREETEXT -> if (strategy == Strategy.AP_STREAM_RENDERING) {
                (annotationView is RenderedAnnotationView)
            } else {
                (annotationView is ScalableFreeTextAnnotationView)
            }
            // These get RenderedMarkupAnnotationView under either strategy, so the strategy is not
            // consulted.
            AnnotationType.HIGHLIGHT,
            AnnotationType.STRIKEOUT,
            AnnotationType.UNDERLINE,
            AnnotationType.SQUIGGLY -> annotationView is RenderedMarkupAnnotationView
            AnnotationType.REDACT -> annotationView is RenderedRedactionAnnotationView
            else -> true
        }
    }

    /**
     * Matched by is-checks, so subclasses of either type count too.
     */
    fun isRenderedAnnotationView(annotationView: AnnotationView<*>): Boolean =
        annotationView is RenderedAnnotationView || annotationView is ShapeAnnotationView

    /**
     * clear disposes the subscriptions but leaves the container usable for views created later.
     */
    override fun onDestroyViews() {
        uiContextDisposable.clear()
    }

    @UiThread
    override fun recycleAnnotationView(annotationView: AnnotationView<*>) {
        // A view still attached to a parent cannot be added to another ViewGroup, so it is
        // detached before pooling.
        val parentView: ViewGroup? = annotationView.asView().parent as ViewGroup?
        if (parentView != null) {
            parentView.removeView(annotationView.asView())
        }
        // when takes the first matching branch, so the RenderedAnnotationView branch, placed last,
        // only gets views no earlier branch matched.
        when (annotationView) {
            is IconAnnotationView -> iconAnnotationViewRecycler.recycle(annotationView)
            is SoundAnnotationView -> soundAnnotationViewRecycler.recycle(annotationView)
            is ScalableFreeTextAnnotationView -> freeTextAnnotationViewRecycler.recycle(annotationView)
            is ShapeAnnotationView -> shapeAnnotationViewRecycler.recycle(annotationView)
            is RenderedMarkupAnnotationView -> {
                markupAnnotationViewRecycler.recycle(annotationView)
            }
            is RenderedRedactionAnnotationView -> {
                renderedRedactionAnnotationViewRecycler.recycle(annotationView)
            }
            is RenderedAnnotationView -> renderedAnnotationViewRecycler.recycle(annotationView)
        }

        // Dropping the view here keeps it out of the memory sum used by
        // canCreateViewForAnnotation.
        if (isRenderedAnnotationView(annotationView)) {
            renderedAnnotationViews.remove(annotationView)
        }
    }

    @UiThread
    override fun createAnnotationView(
        annotation: Annotation,
        annotationRenderStrategy: Strategy,
    ): AnnotationView<*> {
        // Every view class here needs the loaded document or fragment, so creation fails fast with
        // IllegalStateException without one.
        val document = pdfFragment.document ?: throw IllegalStateException("Annotation view can be created only while document is loaded!")
        var view: AnnotationView<*>? = null

        // If we can draw APs, always use that.
        if (annotation.appearanceStreamGenerator == null) {
            // With AP stream rendering only markup, sound and redaction annotations get dedicated
            // views; every other type falls to the RenderedAnnotationView fallback below.
            if (annotationRenderStrategy == Strategy.AP_STREAM_RENDERING) {
                when (annotation.type) {
                    AnnotationType.HIGHLIGHT,
                    AnnotationType.STRIKEOUT,
                    AnnotationType.UNDERLINE,
                    AnnotationType.SQUIGGLY -> view = markupAnnotationViewRecycler.get {
                        RenderedMarkupAnnotationView(context, configuration, document)
                    }

                    AnnotationType.SOUND -> view = soundAnnotationViewRecycler.get {
                        SoundAnnotationView(context, configuration)
                    }

                    AnnotationType.REDACT -> view = renderedRedactionAnnotationViewRecycler.get {
                        RenderedRedactionAnnotationView(context, configuration, pdfFragment)
                    }

                    else -> {}
                }
            } else {
                // Platform rendering adds dedicated views for notes, files, free text and shapes.
                when (annotation.type) {
                    AnnotationType.HIGHLIGHT,
                    AnnotationType.STRIKEOUT,
                    AnnotationType.UNDERLINE,
                    AnnotationType.SQUIGGLY -> view = markupAnnotationViewRecycler.get {
                        RenderedMarkupAnnotationView(context, configuration, document)
                    }

                    AnnotationType.REDACT -> view = renderedRedactionAnnotationViewRecycler.get {
                        RenderedRedactionAnnotationView(context, configuration, pdfFragment)
                    }

                    AnnotationType.NOTE,
                    AnnotationType.FILE -> view = iconAnnotationViewRecycler.get {
                        IconAnnotationView(context, configuration)
                    }

                    AnnotationType.FREETEXT -> view = freeTextAnnotationViewRecycler.get {
                        ScalableFreeTextAnnotationView(context, document, configuration, pdfFragment.annotationConfiguration)
                    }

                    AnnotationType.LINE,
                    AnnotationType.POLYGON,
                    AnnotationType.POLYLINE,
                    AnnotationType.CIRCLE,
                    AnnotationType.SQUARE,
                    AnnotationType.INK -> view = shapeAnnotationViewRecycler.get {
                        ShapeAnnotationView(context, configuration, pdfFragment.internal.viewCoordinator.documentView)
                    }

                    AnnotationType.SOUND -> view = soundAnnotationViewRecycler.get {
                        SoundAnnotationView(context, configuration)
                    }

                    else -> {}
                }
            }
        }

        // If no view was created for loading by this point we should fallback to the RenderedAnnotationView.
        if (view == null) {
            // Also reached for every annotation with an appearance stream generator, since the
            // branches above are skipped for those.
            view =
                renderedAnnotationViewRecycler.get {
                    RenderedAnnotationView(context, configuration, document)
                }
        }

        // The recyclers return views of different annotation types, so the cast is needed to call
        // setAnnotation with a plain Annotation.
        @Suppress("UNCHECKED_CAST")
        val annotationView = view as AnnotationView<Annotation>
        annotationView.setAnnotation(annotation)
        // lateinit lets the doFinally lambda refer to the subscription it belongs to, so the
        // finished subscription takes itself out of uiContextDisposable instead of piling up
        // there.
        lateinit var disposable: Disposable
        disposable = shouldBeFocusable(document, annotation)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { uiContextDisposable.remove(disposable) }
            .subscribe { isFocusable: Boolean -> annotationView.asView().isFocusable = isFocusable }
        // Registered so onDestroyViews can cancel it before the focusability result arrives.
        RxJavaUtils.addTo(disposable, uiContextDisposable)
        // Same test as in recycleAnnotationView, so every view added here is removed again when
        // recycled.
        if (isRenderedAnnotationView(annotationView)) {
            renderedAnnotationViews.add(annotationView)
        }
        return annotationView
    }

    private fun shouldBeFocusable(document: PdfDocument, annotation: Annotation): Single<Boolean> {
        // Runs isAnnotationFocusable on the document's metadata scheduler rather than on the
        // calling UI thread.
        return Single.fromCallable { isAnnotationFocusable(annotation) }.subscribeOn(document.asInternalDocument().getMetadataScheduler(3))
    }

    /**
     * An annotation needs to be editable both by PresentationUtils and by the feature check;
     * widgets also need the forms license enabled and a focusable form element.
     */
    private fun isAnnotationFocusable(annotation: Annotation): Boolean {
        val isAnnotationEditable =
            PresentationUtils.isAnnotationEditable(annotation) && Modules.getFeatures().canEditAnnotation(configuration, annotation)

        val isFormEditable = Modules.getFeatures().hasFormsLicenseAndIsEnabled(configuration)

        return if (annotation is WidgetAnnotation) {
            isAnnotationEditable && isFormEditable && isFocusableWidgetAnnotation(annotation)
        } else {
            isAnnotationEditable
        }
    }

    /**
     * No form element gives false, a push button only with an action, a signature field false, and
     * any other form type true.
     */
    private fun isFocusableWidgetAnnotation(widgetAnnotation: WidgetAnnotation): Boolean {
        val formElement = widgetAnnotation.formElement

        if (formElement == null) {
            return false
        } else if (formElement.type == FormType.PUSHBUTTON) {
            // Safe to cast after the type check; a push button with a null action has nothing to
            // trigger and stays unfocusable.
            val pushButton = formElement as PushButtonFormElement
            return pushButton.action != null
        } else {
            return formElement.type !== FormType.SIGNATURE
        }
    }

    /**
     * Passing null restores the default, which uses platform rendering for every annotation.
     */
    override fun setAnnotationOverlayRenderStrategy(annotationOverlayRenderStrategy: AnnotationOverlayRenderStrategy?) {
        if (annotationOverlayRenderStrategy != null) {
            this.annotationOverlayRenderStrategy = annotationOverlayRenderStrategy
        } else {
            this.annotationOverlayRenderStrategy = DEFAULT_ANNOTATION_OVERLAY_RENDER_STRATEGY
        }
    }

    private fun getOverlayRenderStrategy(annotation: Annotation): Strategy =
        annotationOverlayRenderStrategy.getOverlayRenderStrategy(annotation)

    /**
     * Recomputed on each read by summing the tracked views, e.g. views reporting 2, 3 and 5 give
     * 10; an empty list gives 0.
     */
    private val overlayViewsMemoryUsage: Int
        get() {
            var overlayViewsMemoryUsage = 0
            for (annotationView in renderedAnnotationViews) {
                overlayViewsMemoryUsage += annotationView.approximateMemoryUsage
            }
            return overlayViewsMemoryUsage
        }

    companion object {
        /**
         * Maximum of views of the same type, to be recycled together.
         */
        const val MAX_NUMBER_OF_RECYCLED_ANNOTATION_VIEWS_PER_TYPE = 3
        /**
         * Returns PLATFORM_RENDERING whatever the annotation.
         */
        val DEFAULT_ANNOTATION_OVERLAY_RENDER_STRATEGY = AnnotationOverlayRenderStrategy { Strategy.PLATFORM_RENDERING }

        /**
         * Used only by canCreateViewForAnnotation to decide whether the memory limit applies to
         * this annotation.
         */
        private fun hasRenderedAnnotationView(annotation: Annotation): Boolean {
            // Annotations with a custom appearance stream generator always get a rendered view.
            return annotation.getAppearanceStreamGenerator() != null || OverlayModeUtils.hasRenderedAnnotationView(annotation.getType())
        }
    }
}
