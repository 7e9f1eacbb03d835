package com.pspdfkit.internal.views.page;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.rendering.PageRenderer;
import com.pspdfkit.internal.utilities.ConfigurationUtils;
import com.pspdfkit.internal.utilities.PresentationUtils;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.recycler.Recyclable;
import com.pspdfkit.internal.views.annotations.AnnotationView;
import com.pspdfkit.internal.views.annotations.AnnotationViewsFactory;
import com.pspdfkit.internal.views.annotations.RenderedMarkupAnnotationView;
import com.pspdfkit.internal.views.page.helpers.OverlayModeUtils;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Handles rendering and manipulation of annotations on specific page.
 * <p>
 * Annotations with specific types can be rendered within a {@link PageLayout} or rendered in an
 * {@link AnnotationOverlayView}. This class coordinates the rendering of all annotations on the page.
 */
public class AnnotationRenderingCoordinator implements Recyclable {

    /** Delay used in refreshing annotation view, so we skip unnecessary UI updates. */
    private static final int ANNOTATION_REFRESH_DELAY_MS = 100;

    /** Page layout with annotations that are managed by the coordinator. */
    @NonNull
    private final PageLayout pageLayout;

    /** Special overlay used to render some annotations instead of using the pages for rendering. */
    @NonNull
    /* package */ final AnnotationOverlayView annotationOverlayView;

    /** Updated page listener used for notifying observers of page changes. */
    private OnPageUpdatedDispatcher pageUpdatedDispatcher;

    /** Listener that can be used to detect when the rendering of the page or overlay using this coordinator is done. */
    public interface OnPageRenderedListener {
        void onPageRendered();
    }

    /** Annotation types that will be excluded from page rendering. */
    @NonNull
    private final EnumSet<AnnotationType> excludedAnnotationTypes;

    /** Factory that provides view support for annotations. */
    @NonNull
    private final AnnotationViewsFactory annotationViewsFactory;

    /** Values used for {@link #overlayAnnotationsRepository} to specify different overlay types. */
    public enum OverlayType {
        USER, // Custom user annotations
        INTERNAL // Internal annotation overlays used by various annotation editors
    }

    /**
     * Set by onBindToPage; read only through getState().
     */
    @Nullable
    private PageLayout.State state;

    /** Disposable of timer used for refreshing annotation view. */
    @Nullable
    private Disposable dirtyAnnotationsRefreshDisposable;

    /** Annotations disabled explicitly from rendering. */
    @NonNull
    private final List<Annotation> annotationsExcludedFromRendering = new ArrayList<>();

    /** Whether the list of annotations excluded from rendering changed and has to be refreshed. */
    private boolean annotationsExcludedFromRenderingDirty;

    /**
     * List containing annotations that were extracted from the annotation overlay and put in annotation views previously. Used when content is recycled on the page.
     */
    @NonNull
    private final List<AnnotationView> extractedAnnotationViews = new ArrayList<>();

    /** Types of annotations we have as overlay. */
    @NonNull
    private final EnumSet<AnnotationType> overlayAnnotationTypes = EnumSet.noneOf(AnnotationType.class);

    /** Map with different type of annotations we have for overlaying. */
    @NonNull
    private final Map<OverlayType, List<Annotation>> overlayAnnotationsRepository = new HashMap<>();

    /** List of specific annotations excluded from overlaying rendering. */
    @NonNull
    private final List<Annotation> annotationsExcludedFromOverlay = new ArrayList<>();

    /** Disposables that belong to this coordinator. */
    @NonNull
    private final CompositeDisposable coordinatorDisposables = new CompositeDisposable();

    /** Disposable of the running annotation overlay refresh. */
    @Nullable
    private Disposable refreshPageRenderingDisposable;

    /** Whether the page has been rendered initially. */
    private boolean initialPageRendered = false;

    /** Collects dirty annotations so we minimise the amount of unnecessary UI updates. */
    @NonNull
    private final List<Annotation> dirtyAnnotationsToRefresh = new ArrayList<>();

    /**
     * Annotations for which the page renderings descriptors should not be updated by this rendering coordinator instance.
     */
    private List<? extends Annotation> annotationsToBeKeptExcludedFromPageRendering = Collections.emptyList();

    /**
     * @param pageLayout               {@link PageLayout} for which to coordinate annotation rendering.
     * @param configuration            Configuration that will be used for deciding what to render in the overlay and what to render in the page itself.
     * @param annotationViewsFactory   Factory that provides view support for annotations.
     */
    public AnnotationRenderingCoordinator(@NonNull final PageLayout pageLayout, @NonNull final PdfConfiguration configuration,
                                          @NonNull final AnnotationViewsFactory annotationViewsFactory) {
        this.pageLayout = pageLayout;
        excludedAnnotationTypes = ConfigurationUtils.getExcludedAnnotationTypes(configuration);
        this.annotationViewsFactory = annotationViewsFactory;
        // Starts with the default overlay types; recycle restores the same set.
        overlayAnnotationTypes.addAll(OverlayModeUtils.DEFAULT_OVERLAY_TYPES);
        // The overlay view is created once and reused across bindings.
        annotationOverlayView = new AnnotationOverlayView(pageLayout, this);
    }

    @NonNull
    private PageLayout.State getState() {
        @Nullable
        final PageLayout.State longState = state;
        // The state is null until onBindToPage.
        if (longState == null) {
            throw new IllegalStateException("State can only be accessed after the page has been bound using bindPage().");
        }
        return longState;
    }

    /**
     * Checks if a specific annotation is currently excluded from rendering on the page.
     *
     * @param annotation Annotation instance to check.
     * @return boolean value indicating whether the annotation is excluded from rendering.
     */
    private boolean isExcludedFromRendering(@NonNull final Annotation annotation) {
        // An annotation is excluded either by its type or individually.
        return excludedAnnotationTypes.contains(annotation.getType()) || annotationsExcludedFromRendering.contains(annotation);
    }

    /**
     * Handles callback when annotation view will be recycled.
     *
     * @param annotationView annotationView that has been recycled.
     */
    public void recycleAnnotationView(@NonNull AnnotationView annotationView) {
        annotationViewsFactory.recycleAnnotationView(annotationView);
        extractedAnnotationViews.remove(annotationView);

        // Re-enable overlay for the first excluded annotation a view can now be created for.
        if (!annotationsExcludedFromOverlay.isEmpty()) {
            Annotation annotation = null;
            for (Annotation currentAnnotation : annotationsExcludedFromOverlay) {
                // Only the first excluded annotation that now has a view available is re-enabled,
                // one per recycled view.
                if (annotationViewsFactory.canCreateViewForAnnotation(currentAnnotation)) {
                    annotation = currentAnnotation;
                    break;
                }
            }
            if (annotation != null) {
                enableOverlayForAnnotation(annotation);
            }
        }
    }

    /**
     * Refreshes page rendering for the {@link #dirtyAnnotationsToRefresh} list and clears it right away.
     */
    private void refreshDirtyAnnotations() {
        // A copy is passed and the list is emptied right away, so annotations marked dirty while
        // this render runs are kept for the next refresh.
        final List<Annotation> annotationsToRefresh = new ArrayList<>(dirtyAnnotationsToRefresh);
        dirtyAnnotationsToRefresh.clear();
        refreshPageLayoutRenderingForAnnotations(annotationsToRefresh, null);
    }

    /** Returns overlay annotations for specific overlay type. */
    @NonNull
    private List<Annotation> getOverlayAnnotations(@NonNull final OverlayType overlayType) {
        List<Annotation> currentList = overlayAnnotationsRepository.get(overlayType);
        if (currentList == null) {
            currentList = new ArrayList<>();
            overlayAnnotationsRepository.put(overlayType, currentList);
        }
        return currentList;
    }

    /**
     * Loads the annotations for the current page using the document's annotation provider.
     *
     * @return Loaded annotations if successful, or an observable completing without any items if loading fails.
     */
    @NonNull
    private Observable<List<Annotation>> loadAnnotations() {
        // A failed load completes without emitting, so the overlay is simply left as it was.
        // Results arrive on the main thread because the consumers touch views.
        return getState().getDocument().getAnnotationProvider().getAnnotationsAsync(getState().getPageIndex())
                .onErrorResumeNext(throwable -> Observable.empty())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Refreshes the annotation overlay view by generating the required annotation view instances and adding them to the {@link #annotationOverlayView}.
     */
    private void refreshAnnotationOverlay() {
        if (refreshPageRenderingDisposable != null) {
            // CompositeDisposable.remove also disposes the previous subscription, so only the most
            // recent annotation load applies its result to the overlay.
            coordinatorDisposables.remove(refreshPageRenderingDisposable);
        }

        // Make sure that we keep annotations committed to overlay renderability correctly in sync with page rendering.
        refreshPageRenderingStateForAnnotationTypes();
        refreshPageRenderingDisposable = loadAnnotations()
                .doOnNext(getAnnotationOverlayViewRefreshConsumer()).subscribe();
        coordinatorDisposables.add(refreshPageRenderingDisposable);
    }

    /**
     * Brings the views of overlaid annotations to the front in the order of the given annotations.
     */
    @NonNull
    private Consumer<List<Annotation>> refreshAnnotationOrder() {
        return annotations -> {
            for (final Annotation annotation : annotations) {
                if (isAnnotationOverlayEnabled(annotation)) {
                    final AnnotationView annotationView = annotationOverlayView.findAnnotationView(annotation);
                    // Rendered markup annotations keep their position.
                    if (annotationView != null && !(annotationView instanceof RenderedMarkupAnnotationView)) {
                        // Views are brought to the front in list order, so the last annotation in
                        // the list ends up topmost.
                        annotationView.asView().bringToFront();
                    }
                }
            }
        };
    }

    /**
     * Updates rendering for the given list of annotations, and eventually notifies the listener when the rendering is done.
     */
    private void refreshPageLayoutRenderingForAnnotations(@NonNull final List<? extends Annotation> annotations,
                                                          @Nullable final OnPageRenderedListener listener) {
        // This path uses no temporary overlay views and no cache invalidation. A hidden page may
        // still re-render.
        refreshRenderingForAnnotations(annotations, false, false, true, listener);
    }

    /**
     * Disables overlaying for a specific annotation and starts refreshing the overlay in case the overlay is not handling this annotation type.
     */
    private void disableOverlayForAnnotation(@NonNull final Annotation annotation) {
        if (!isAnnotationOverlayEnabled(annotation)) {
            return;
        }

        if (!annotationsExcludedFromOverlay.contains(annotation)) {
            annotationsExcludedFromOverlay.add(annotation);
        }

        if (overlayAnnotationTypes.contains(annotation.getType())) {
            // A type that is overlaid is disabled at type level. A full overlay refresh re-enables
            // that type through the type pass and reapplies per-annotation state. Marking the page
            // as rendered keeps this refresh from fading in.
            initialPageRendered = true;
            refreshAnnotationOverlay();
        } else {
            // For a type that is not overlaid, only this annotation's view is removed, and the
            // page re-renders only if its page state changed.
            annotationOverlayView.removeAnnotations(Collections.singletonList(annotation), false);
            if (refreshPageRenderingStateForAnnotation(annotation)) {
                refreshPageRendering(true, false, true, null);
            }
        }
    }

    /**
     * Removes a specific annotation from the overlay exclusions and adds it back to the overlay view.
     */
    private void enableOverlayForAnnotation(@NonNull final Annotation annotation) {
        if (isAnnotationOverlayEnabled(annotation)) {
            return;
        }

        if (!annotationsExcludedFromOverlay.contains(annotation)) {
            return;
        }

        annotationsExcludedFromOverlay.remove(annotation);
        // Adding is not animated, and the page re-renders only if the annotation's page state
        // changed.
        annotationOverlayView.addAnnotations(Collections.singletonList(annotation), false);
        if (refreshPageRenderingStateForAnnotation(annotation)) {
            refreshPageRendering(true, false, true, null);
        }
    }

    /**
     * Provides a consumer for applying loaded overlay annotation and refreshing the annotation overlay view accordingly.
     */
    @NonNull
    private Consumer<List<Annotation>> getAnnotationOverlayViewRefreshConsumer() {
        return this::applyOverlayAnnotations;
    }

    /**
     * Updates the annotation overlay with a provided list of annotations.
     */
    private void applyOverlayAnnotations(@NonNull final List<Annotation> annotations) {
        for (final Annotation annotation : annotations) {
            // Page state is synced for every loaded annotation before the overlay contents are
            // compared.
            refreshPageRenderingStateForAnnotation(annotation);
        }

        // Identify if any of the annotations enabled for overlaying changed or are new
        List<Annotation> overlaidAnnotations = annotationOverlayView.getAnnotations();
        boolean overlaidAnnotationsHaveChanges = false;
        List<Annotation> filteredAnnotations = new ArrayList<>();
        for (final Annotation annotation : annotations) {
            if (isAnnotationOverlayEnabled(annotation)) {
                filteredAnnotations.add(annotation);
                overlaidAnnotationsHaveChanges = overlaidAnnotationsHaveChanges || !overlaidAnnotations.contains(annotation);
            }
        }

        // If nothing changed, the overlay is ready right away.
        if (!overlaidAnnotationsHaveChanges && filteredAnnotations.size() == overlaidAnnotations.size()) {
            pageLayout.onAnnotationOverlayReady();
        } else {

            // During initial render, we need to fade-in the annotation overlay view.
            boolean animate = !initialPageRendered;
            annotationOverlayView.setAnnotations(filteredAnnotations, animate);
            // The page is re-rendered only after the initial render. Before that, the callback
            // only waits for the overlay children to be ready and then reports that the overlay is
            // ready.
            refreshPageRendering(initialPageRendered, false, true, pageLayout::onAnnotationOverlayReady);
        }
    }

    /**
     * Invalidates the bitmap cache for the bound document page.
     */
    @NonNull
    private Completable invalidateBitmapCache() {
        // The invalidation runs on the background scheduler and completes on the main thread.
        final Completable completable = Modules.getBitmapCache().invalidateForPage(getState().getDocument(), getState().getPageIndex())
                .subscribeOn(Modules.getThreading().getBackgroundScheduler());
        return completable.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Completes the rendering signal for the provided CompletableEmitter.
     */
    private static void completeRenderingSignal(@NonNull final CompletableEmitter emitter, @NonNull final PageView pageView,
                                                @NonNull final PageView.RenderType renderType) {
        emitter.onComplete();
    }

    /**
     * Updates the rendering for a given list of annotations.
     */
    private void refreshRenderingForAnnotations(@NonNull final List<? extends Annotation> annotations, final boolean dirtyRendering,
                                                final boolean refreshOverlay, final boolean skipDisplayPageByRendererIfPossible,
                                                @Nullable final OnPageRenderedListener listener) {
        boolean annotationRequiresPageRendering = false;
        boolean annotationRequiresPageRefresh = false;
        // The initial capacity is zero when dirtyRendering is false, because nothing is added to
        // this list in that case.
        final List<Annotation> annotationsRequiredOverlayUpdate = new ArrayList<>(dirtyRendering ? annotations.size() : 0);
        for (final Annotation annotation : annotations) {
            // Pushes pending property changes to the native object before the rendering decisions
            // and the re-render read it.
            annotation.getInternal().synchronizeToNativeObjectIfAttached();

            // Cache invalidation is requested only when the overlay is being refreshed, and only
            // for attached annotations whose type the renderer draws by default.
            if (refreshOverlay && !PageRenderer.DEFAULT_EXCLUDED_ANNOTATION_TYPES.contains(annotation.getType())) {
                annotationRequiresPageRendering = annotationRequiresPageRendering || annotation.isAttached();
            }

            final boolean isOverlaidAnnotation = isAnnotationOverlayEnabled(annotation);

            if (!isOverlaidAnnotation) {
                // A changed exclusion list forces a page refresh even when this annotation itself
                // is not currently rendered.
                annotationRequiresPageRefresh = annotationRequiresPageRefresh || annotationsExcludedFromRenderingDirty || isRendered(annotation);
            }

            // A non-overlaid annotation that supports the overlay is shown temporarily in the
            // overlay during a dirty refresh. The merged listener below removes it once the page
            // has been rendered.
            if (dirtyRendering && !isOverlaidAnnotation && OverlayModeUtils.supportsAnnotationOverlay(annotation)) {
                annotationsRequiredOverlayUpdate.add(annotation);
            }
        }

        if (!annotationsRequiredOverlayUpdate.isEmpty()) {
            annotationOverlayView.addAnnotations(annotationsRequiredOverlayUpdate, true);
        }

        final OnPageRenderedListener mergedListener;
        if (!annotationsRequiredOverlayUpdate.isEmpty()) {
            // The temporary overlay views are removed first, and only then is the caller's
            // listener notified.
            mergedListener = () -> removeRenderingAnnotations(annotationsRequiredOverlayUpdate, listener);
        } else {
            mergedListener = listener;
        }

        refreshPageRendering(annotationRequiresPageRefresh, annotationRequiresPageRendering, skipDisplayPageByRendererIfPossible,
                mergedListener);
    }

    /**
     * Refreshes the page rendering if necessary and notifies the page listener accordingly.
     */
    private void refreshPageRendering(final boolean shouldRefreshPageRendering, final boolean cachedPageInvalidationRequired,
                                      final boolean skipDisplayPageByRendererIfPossible,
                                      @Nullable final OnPageRenderedListener pageRenderedListener) {
        // Every refresh path first waits until the overlay's child views are ready for display,
        // and only then touches the page.
        Completable refreshCompletable = annotationOverlayView.onceChildViewsReadyForDisplay()
                .subscribeOn(AndroidSchedulers.mainThread());

        // The bitmap cache is invalidated when either flag is set. Page-updated observers are
        // notified only when cached invalidation was explicitly required.
        if (shouldRefreshPageRendering || cachedPageInvalidationRequired) {
            refreshCompletable = refreshCompletable.subscribeOn(AndroidSchedulers.mainThread())
                    // Invalidate the cached page and get it re-rendered
                    .andThen(invalidateBitmapCache())
                    .andThen(Completable.fromAction(() -> {
                        if (cachedPageInvalidationRequired) {
                            pageUpdatedDispatcher.notifyPageUpdated(getState().getPageIndex());
                        }
                    }));
        }

        if (shouldRefreshPageRendering) {
            refreshCompletable = refreshCompletable.andThen(Completable.create(emitter -> {
                try {
                    // A visible page always re-renders. A hidden page re-renders only when
                    // skipDisplayPageByRendererIfPossible is set; otherwise this step completes
                    // without rendering.
                    if (pageLayout.isPageVisibleToUser()) {
                        pageLayout.refreshRendering((pageView, renderType) -> completeRenderingSignal(emitter, pageView, renderType));
                    } else if (skipDisplayPageByRendererIfPossible) {
                        pageLayout.refreshRendering(true,
                                (pageView, renderType) -> completeRenderingSignal(emitter, pageView, renderType));
                    } else {
                        emitter.onComplete();
                    }
                } catch (IllegalStateException e) {
                    // Raised when the coordinator is no longer bound, for example by getState().
                    // Completing here still lets the listener fire.
                    PdfLog.w("PSPDFKit.PdfView", "Attempted to refresh page render after rebinding...");
                    emitter.onComplete();
                }
            }))
                    .doFinally(() -> annotationsExcludedFromRenderingDirty = false);
        }

        // The listener runs only after every step above has completed.
        coordinatorDisposables.add(refreshCompletable.subscribe(() -> onPageRendered(pageRenderedListener)));
    }

    /**
     * Notifies the page renderer about a state change of a specific annotation in the rendering content.
     */
    private boolean refreshPageRenderingStateForAnnotation(@NonNull final Annotation annotation) {
        @NonNull
        final PageLayout.State state = getState();
        // Returns true only when the page state actually changed, so callers re-render only when
        // it is needed.
        if (isExcludedFromRendering(annotation) || isAnnotationOverlayEnabled(annotation)) {
            if (!state.isAnnotationExcludedFromRendering(annotation)) {
                state.disableRenderingForAnnotation(annotation);
                return true;
            }
        } else {
            if (state.isAnnotationExcludedFromRendering(annotation)) {
                state.enableRenderingForAnnotation(annotation);
                return true;
            }
        }

        return false;
    }

    /**
     * Updates the page rendering state of all annotation types based on the excluded and the overlaid annotation types.
     */
    private void refreshPageRenderingStateForAnnotationTypes() {
        // Collect types of annotations excluded from the overlay, these types stay enabled in page rendering.
        final EnumSet<AnnotationType> annotationTypesToExcludeFromRendering = EnumSet.noneOf(AnnotationType.class);
        // Types that have at least one annotation excluded from the overlay stay enabled at type
        // level, so that annotation can still be drawn by the page. The other annotations of that
        // type are excluded individually.
        for (final Annotation excludedFromOverlay : annotationsExcludedFromOverlay) {
            annotationTypesToExcludeFromRendering.add(excludedFromOverlay.getType());
        }

        @NonNull
        final PageLayout.State state = getState();
        // Precedence: types excluded by the configuration are always disabled. Non-overlaid types,
        // and types with an overlay exclusion, are enabled. Everything else is drawn by the
        // overlay and disabled in the page. For example, if INK is overlaid and one ink annotation
        // is excluded from the overlay, INK stays enabled at type level.
        for (final AnnotationType type : EnumSet.allOf(AnnotationType.class)) {
            if (excludedAnnotationTypes.contains(type)) {
                state.disableRenderingForAnnotationType(type);
            } else if (!isAnnotationOverlayEnabled(type) || annotationTypesToExcludeFromRendering.contains(type)) {
                state.enableRenderingForAnnotationType(type);
            } else {
                state.disableRenderingForAnnotationType(type);
            }
        }
    }

    /**
     * Notifies the overlay and the given listener that the page has been rendered.
     */
    private void onPageRendered(@Nullable final OnPageRenderedListener pageRenderedListener) {
        annotationOverlayView.onPageRendered();
        if (pageRenderedListener != null) {
            pageRenderedListener.onPageRendered();
        }
    }

    /**
     * Called once the page layout has been rendered, shows the annotation overlay.
     */
    public void onPageLayoutRendered() {

        // After this point, overlay changes are no longer faded in.
        initialPageRendered = true;
        annotationOverlayView.setVisibility(View.VISIBLE);
        annotationOverlayView.requestLayout();

    }

    /**
     * Checks if a given annotation is being overlaid on top of other content.
     * Annotation is considered overlaid if it wasn't excluded from overlaying and if it was added to an overlay with a supported {@link AnnotationType}.
     */
    public boolean isAnnotationOverlayEnabled(@NonNull final Annotation annotation) {
        // In certain editor modes we need to exclude annotations from overlay selectively.
        if (annotationsExcludedFromOverlay.contains(annotation)) {
            return false;
        }

        // Skip annotations with no width or height as they don't have any rendering and we can't show them in the overlay.
        final RectF annotationBoundingBox = annotation.getBoundingBox();
        // The bounding box must have both a non-zero width and a non-zero height.
        if (annotationBoundingBox.width() == 0 || annotationBoundingBox.height() == 0) {
            return false;
        }

        // Skip AutoCAD SHX text.
        if (PresentationUtils.isAutoCadShxText(annotation)) {
            return false;
        }

        // Signatures are always overlaid.
        if (annotation.isSignature()) {
            // Signatures are overlaid regardless of the configured types, but only after the
            // exclusion, size and SHX checks above.
            return true;
        }

        // Annotations with an overlaid type.
        if (isAnnotationOverlayEnabled(annotation.getType())) {
            return true;
        }

        for (final List<Annotation> overlayGroupAnnotations : overlayAnnotationsRepository.values()) {
            // Null groups are skipped.
            if (overlayGroupAnnotations == null) {
                continue;
            }

            if (overlayGroupAnnotations.contains(annotation)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if a given annotation is being rendered on the page.
     *
     * @return false if an annotation is excluded from rendering, true otherwise.
     */
    public boolean isRendered(@NonNull final Annotation annotation) {
        // Excluded annotations count as not rendered, whatever their own rendering flags say.
        return !isExcludedFromRendering(annotation) && PresentationUtils.isAnnotationRendered(annotation);
    }

    /**
     * Handles updates to an annotation based on its position, rendering state, and visibility.
     * This method is called when a specific {@link Annotation} needs to be updated in the context of the {@link AnnotationRenderingCoordinator}.
     *
     * @param annotation The annotation to be updated.
     */
    public void onAnnotationUpdated(@NonNull final Annotation annotation) {
        // Only annotations on this coordinator's page are handled.
        if (annotation.getPageIndex() != getState().getPageIndex()) {
            return;
        }

        // Selected annotations that are extracted to the selection layout refresh their selected view.
        if (pageLayout.getPageEditor().getSelectedAnnotations().contains(annotation) && PageEditor.isAnnotationExtractableToSelectionLayout(annotation)) {
            pageLayout.getPageEditor().refreshSelectedAnnotationView(annotation);
        } else if (isAnnotationOverlayEnabled(annotation)) {
            // If the rendering of the overlay view didn't complete before the annotation was updated, it needs a full refresh of the overlay view.
            if (refreshPageRenderingDisposable == null || refreshPageRenderingDisposable.isDisposed()) {

                // In order to render annotation into the overlay, we need to first disable rendering for page.
                if (!getState().isAnnotationExcludedFromRendering(annotation)) {
                    getState().disableRenderingForAnnotation(annotation);
                }

                // Refresh the overlay view.
                final boolean changeRequiredOverlayUpdate = annotationOverlayView.refreshAnnotation(annotation, false);
                if (changeRequiredOverlayUpdate) {
                    dirtyAnnotationsToRefresh.add(annotation);

                    // Reset the timer and wait for more changes
                    dirtyAnnotationsRefreshDisposable = RxJavaUtils.safelyDispose(dirtyAnnotationsRefreshDisposable);
                    // Debounce: each overlay-changing update disposes the pending timer and starts
                    // a new one, so the dirty list is refreshed only once, 100 ms after the last
                    // update. For example, updates at 0, 60 and 130 ms produce a single refresh at
                    // about 230 ms. The timer runs on the computation scheduler and the refresh is
                    // delivered on the main thread.
                    dirtyAnnotationsRefreshDisposable = Completable.timer(ANNOTATION_REFRESH_DELAY_MS, TimeUnit.MILLISECONDS,
                            Schedulers.computation()).subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshDirtyAnnotations);
                    coordinatorDisposables.add(dirtyAnnotationsRefreshDisposable);
                }
            } else {
                // While an overlay load is in flight, the whole overlay is refreshed instead of
                // this single annotation.
                refreshAnnotationOverlay();
            }
        } else {
            // A non-overlaid annotation is updated by re-rendering the whole page, without a
            // listener.
            pageLayout.refreshRendering(null);
        }
    }

    /**
     * This method keeps track of annotations order. Annotations are being added in order, and it is required to reflect them on screen.
     */
    public void onAnnotationZOrderChanged(@NonNull final List<Annotation> previousAnnotationsOrder, @NonNull final List<Annotation> currentAnnotationsOrder) {
        // Single.just runs the reorder synchronously, before the rendering refresh below.
        coordinatorDisposables.add(Single.just(currentAnnotationsOrder)
                .doOnSuccess(refreshAnnotationOrder())
                .subscribe());

        // With the overlay refresh flag set, attached annotations cause the cached page to be
        // invalidated.
        refreshRenderingForAnnotations(currentAnnotationsOrder, false, true, true, null);
    }

    /**
     * Binds the coordinator to the given page state and attaches the annotation overlay to the page layout.
     */
    public void onBindToPage(@NonNull final PageLayout.State state, @NonNull final OnPageUpdatedDispatcher pageUpdatedDispatcher) {
        this.pageUpdatedDispatcher = pageUpdatedDispatcher;
        this.state = state;
        // The overlay stays invisible until onPageLayoutRendered.
        annotationOverlayView.setVisibility(View.INVISIBLE);
        // A view can have only one parent, so the overlay is detached from any previous layout
        // before being added.
        if (annotationOverlayView.getParent() instanceof ViewGroup) {
            ((ViewGroup) annotationOverlayView.getParent()).removeView(annotationOverlayView);
        }
        pageLayout.addView(annotationOverlayView);
        // Must run after the state is assigned, because it reads getState().
        refreshAnnotationOverlay();
    }

    /**
     * Resets the coordinator so it can be bound to a page again.
     */
    @Override
    public void recycle() {
        initialPageRendered = false;

        // clear() disposes every subscription but keeps the composite usable for the next binding.
        coordinatorDisposables.clear();
        dirtyAnnotationsToRefresh.clear();

        // Recycle the annotations disabled from rendering.
        annotationsExcludedFromRendering.clear();
        annotationsExcludedFromRenderingDirty = false;

        // Recycle the rendered groups of annotations.
        annotationsExcludedFromOverlay.clear();
        // Overlay types are reset to the defaults, matching the constructor.
        overlayAnnotationTypes.clear();
        overlayAnnotationTypes.addAll(OverlayModeUtils.DEFAULT_OVERLAY_TYPES);
        overlayAnnotationsRepository.clear();
        annotationOverlayView.recycle();
        // The overlay is added again when binding to a page.
        pageLayout.removeView(annotationOverlayView);

        // Recycle annotation views that are rendered outside of overlay.
        for (final AnnotationView annotationView : extractedAnnotationViews) {
            // Extracted views are owned by this coordinator and are recycled here.
            annotationViewsFactory.recycleAnnotationView(annotationView);
        }
        extractedAnnotationViews.clear();
    }

    /**
     * Refresh annotations that are showed in overlay on top of a normal bitmap.
     * Either existing annotation will be re-rendered, or new rendering annotations will be added.
     */
    public void refreshRenderingForAnnotations(@NonNull final List<? extends Annotation> annotations, final boolean refreshOverlay,
                                               @Nullable final OnPageRenderedListener listener) {
        // The caller's flag becomes dirtyRendering. Overlay invalidation is always requested, and
        // a hidden page is not re-rendered.
        refreshRenderingForAnnotations(annotations, refreshOverlay, true, false, listener);
    }

    /**
     * Renders the provided annotation inside of an overlay.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void addAnnotationToOverlay(@NonNull final Annotation annotation, final boolean immediately,
                                       @Nullable final OnPageRenderedListener listener) {
        // An immediate add is not animated and refreshes rendering. A deferred add is animated and
        // leaves rendering untouched.
        addAnnotationsToOverlay(OverlayType.INTERNAL, Collections.singletonList(annotation), !immediately, immediately, listener);
    }

    /**
     * Removes the provided annotation from an overlay.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void removeAnnotationFromOverlay(@NonNull final Annotation annotation, @Nullable final OnPageRenderedListener listener) {
        // Removing from the overlay always re-renders the page when any annotation goes back to
        // page rendering.
        removeAnnotationsFromOverlay(OverlayType.INTERNAL, Collections.singletonList(annotation), true, listener);
    }

    /**
     * Adds annotations to the annotation overlay.
     *
     * @param overlayType       Overlay type we would like to update, either internal, or external one.
     * @param annotationsToAdd  List of annotations to add.
     * @param animate           Whether adding the annotations to the overlay view is animated.
     * @param dirtyRendering    Whether the page rendering is refreshed afterwards.
     * @param onPageRenderedListener Listener called when the display is refreshed with updated annotations.
     */
    private void addAnnotationsToOverlay(@NonNull final OverlayType overlayType, @NonNull final List<? extends Annotation> annotationsToAdd,
                                         final boolean animate, final boolean dirtyRendering, @Nullable final OnPageRenderedListener onPageRenderedListener) {
        final List<Annotation> currentList = getOverlayAnnotations(overlayType);
        // Returns early when passed the group's own list. Iterating it while adding to it would
        // otherwise modify the list being iterated.
        if (currentList == annotationsToAdd) {
            return;
        }

        final ArrayList<Annotation> annotationsToApply = new ArrayList<>();
        for (final Annotation newAnnotation : annotationsToAdd) {
            // Annotations already in this group are skipped, so the group never holds duplicates.
            if (currentList.contains(newAnnotation)) {
                continue;
            }

            // Annotations that aren't overlaid yet have to be added to the overlay view.
            if (!isAnnotationOverlayEnabled(newAnnotation)) {
                annotationsToApply.add(newAnnotation);
            }

            currentList.add(newAnnotation);
        }

        if (!annotationsToApply.isEmpty()) {
            for (final Annotation annotation : annotationsToApply) {
                // Page rendering is disabled before the view is added, so the annotation is not
                // drawn by both the page and the overlay.
                getState().disableRenderingForAnnotation(annotation);
            }

            annotationOverlayView.addAnnotations(annotationsToApply, animate);

            if (dirtyRendering) {
                // The page itself is re-rendered only before the initial render. After that, the
                // listener fires once the overlay children are ready.
                refreshPageRendering(!initialPageRendered, false, true, onPageRenderedListener);
            }
        }
    }

    /**
     * Removes annotations from the annotation overlay.
     *
     * @param overlayType               OverlayType we are referring to.
     * @param annotationsToRemove       List of annotations to remove from the overlay.
     * @param dirtyRendering            Whether we should re-render the page or not.
     * @param onPageRenderedListener    Listener called when updates to the overlay are done.
     */
    private void removeAnnotationsFromOverlay(@NonNull final OverlayType overlayType,
                                              @NonNull final List<? extends Annotation> annotationsToRemove,
                                              boolean dirtyRendering, @Nullable final OnPageRenderedListener onPageRenderedListener) {
        final List<Annotation> currentList = getOverlayAnnotations(overlayType);

        // Collect the annotations that are no longer overlaid and go back to page rendering.
        final ArrayList<Annotation> filteredAnnotations = new ArrayList<>();
        // When the group's own list is passed, it is copied before clearing, so iteration does not
        // run over the list being modified.
        if (currentList == annotationsToRemove) {
            final ArrayList<Annotation> oldAnnotations = new ArrayList<>(currentList);
            currentList.clear();

            for (final Annotation oldAnnotation : oldAnnotations) {
                // Checked after removal, so annotations still overlaid by type or by another group
                // stay in the overlay.
                if (isAnnotationOverlayEnabled(oldAnnotation)) {
                    continue;
                }

                filteredAnnotations.add(oldAnnotation);
            }
        } else {
            for (final Annotation annotationToRemove : annotationsToRemove) {
                if (!currentList.contains(annotationToRemove)) {
                    continue;
                }
                currentList.remove(annotationToRemove);

                // Checked after removal from the group, for the same reason as above.
                if (isAnnotationOverlayEnabled(annotationToRemove)) {
                    continue;
                }

                filteredAnnotations.add(annotationToRemove);
            }
        }

        if (!filteredAnnotations.isEmpty()) {
            for (final Annotation annotation : filteredAnnotations) {
                // Page rendering is re-enabled before the overlay views are removed.
                getState().enableRenderingForAnnotation(annotation);
            }

            annotationOverlayView.removeAnnotations(filteredAnnotations, false);

            if (dirtyRendering) {
                refreshPageRendering(true, false, true, onPageRenderedListener);
            }
        }
    }

    /**
     * Removes annotations from the overlay and notifies the listener.
     *
     * @param annotationsToRemove List of annotations to remove from the overlay.
     * @param listener            Listener called when updates to the overlay are done.
     */
    private void removeRenderingAnnotations(@NonNull final List<? extends Annotation> annotationsToRemove,
                                            @Nullable final OnPageRenderedListener listener) {
        annotationOverlayView.removeAnnotations(annotationsToRemove, true);
        if (listener != null) {
            listener.onPageRendered();
        }
    }

    /**
     * Disables rendering and overlaying for provided annotations.
     */
    public void disableRenderingForAnnotations(@NonNull final List<? extends Annotation> annotations, @Nullable final OnPageRenderedListener listener) {
        for (Annotation annotation : annotations) {
            disableRenderingForAnnotation(annotation);
        }
        refreshPageLayoutRenderingForAnnotations(annotations, listener);
    }

    /**
     * Disables rendering and overlaying for provided annotation.
     */
    public void disableRenderingForAnnotation(@NonNull final Annotation annotation) {
        // The exclusion list behaves as a set, so repeated calls are ignored.
        if (annotationsExcludedFromRendering.contains(annotation)) {
            return;
        }

        annotationsExcludedFromRendering.add(annotation);

        // Overlaid annotations are hidden in the overlay view. The others are hidden through the
        // page state, and the dirty flag forces the next refresh to re-render the page.
        if (isAnnotationOverlayEnabled(annotation)) {
            annotationOverlayView.disableRenderingForAnnotation(annotation);
        } else {
            getState().disableRenderingForAnnotation(annotation);
            annotationsExcludedFromRenderingDirty = true;
        }
    }

    /**
     * Enables rendering and overlaying for provided annotations.
     */
    public void enableRenderingForAnnotations(@NonNull final List<? extends Annotation> annotations, @Nullable final OnPageRenderedListener listener) {
        for (Annotation annotation : annotations) {
            enableRenderingForAnnotation(annotation);
        }
        refreshPageLayoutRenderingForAnnotations(annotations, listener);
    }

    /**
     * Enables rendering and overlaying for provided annotation.
     */
    public void enableRenderingForAnnotation(@NonNull final Annotation annotation) {
        // Annotations protected by executeAndPreserveRenderingDisabledAnnotations stay excluded
        // for the duration of that call.
        if (annotationsToBeKeptExcludedFromPageRendering.contains(annotation)) {
            return;
        }

        if (!annotationsExcludedFromRendering.contains(annotation)) {
            return;
        }

        annotationsExcludedFromRendering.remove(annotation);

        if (isAnnotationOverlayEnabled(annotation)) {
            // Mirrors disableRenderingForAnnotation: overlaid annotations go through the overlay
            // view, the others through the page state plus the dirty flag.
            annotationOverlayView.enableRenderingForAnnotation(annotation);
        } else {
            getState().enableRenderingForAnnotation(annotation);
            annotationsExcludedFromRenderingDirty = true;
        }
    }

    /**
     * Allows executing an action while keeping certain annotations excluded from page rendering.
     */
    public void executeAndPreserveRenderingDisabledAnnotations(final List<? extends Annotation> annotationsToBeKeptExcludedFromPageRendering,
                                                               final Runnable action) {
        // Only one protected list exists at a time. It is reset to empty after the action returns,
        // including by a nested call.
        this.annotationsToBeKeptExcludedFromPageRendering = annotationsToBeKeptExcludedFromPageRendering;
        action.run();
        this.annotationsToBeKeptExcludedFromPageRendering = Collections.emptyList();
    }

    /**
     * Returns extracted annotation views to the overlay view, or recycles them if they can't be returned.
     */
    public void returnAnnotationViewsToPage(@NonNull final List<AnnotationView> annotationViews, final boolean shouldRemoveAnnotationViews) {
        boolean anyAnnotationViewReturned = false;

        for (AnnotationView annotationView : annotationViews) {
            // The view is detached from its current parent before it can be returned to the
            // overlay.
            final ViewGroup parentView = (ViewGroup) annotationView.asView().getParent();
            if (parentView != null) {
                parentView.removeView(annotationView.asView());
            }
            extractedAnnotationViews.remove(annotationView);
            // There is a possibility that through other interactions annotation has been removed or stored already. Due to that we might need to check again if this annotation exists and if we should render it.
            final Annotation annotation = annotationView.getAnnotation();

            boolean annotationViewReturned = false;
            // Only attached, rendered and overlaid annotations go back to the overlay.
            if (annotation != null && annotation.isAttached()
                    && isRendered(annotation)
                    && isAnnotationOverlayEnabled(annotation) && !shouldRemoveAnnotationViews) {
                annotationViewReturned = annotationOverlayView.returnAnnotationViewToOverlay(annotationView);
                // An incompatible view is replaced by a new one. The old view is recycled only
                // once the overlay children are ready, so the annotation stays visible during the
                // swap.
                if (annotationViewReturned && !annotationViewsFactory.isAnnotationViewCompatibleWithAnnotationRenderStrategy(annotationView)) {
                    // The returned view doesn't fit the render strategy, so a new view is added to the overlay.
                    final AnnotationView newAnnotationView = annotationViewsFactory.createAnnotationView(annotation);
                    annotationOverlayView.addView(newAnnotationView.asView());
                    // The old view is recycled once the overlay children are ready for display.
                    coordinatorDisposables.add(annotationOverlayView.onceChildViewsReadyForDisplay()
                            .subscribe(() -> recycleAnnotationView(annotationView)));
                }
            }

            if (!annotationViewReturned) {
                // Every view that was not returned is recycled. This can also re-enable the
                // overlay for an excluded annotation.
                recycleAnnotationView(annotationView);
            }

            anyAnnotationViewReturned = anyAnnotationViewReturned || annotationViewReturned;
        }

        if (anyAnnotationViewReturned) {
            // Returned views are added on top, so the page's annotation order is reloaded and
            // reapplied.
            coordinatorDisposables.add(loadAnnotations()
                    .doOnNext(refreshAnnotationOrder())
                    .subscribe());
        }
    }

    /**
     * Set list of annotation types that are visible through overlay instead of being part of renderer.
     */
    public void setOverlaidAnnotationTypes(@NonNull EnumSet<AnnotationType> types) {
        // Sanitized before the comparison. An unchanged set triggers no overlay refresh.
        types = OverlayModeUtils.sanitizeAnnotationTypesForOverlayMode(types);
        if (overlayAnnotationTypes.equals(types)) {
            return;
        }

        overlayAnnotationTypes.clear();
        overlayAnnotationTypes.addAll(types);
        refreshAnnotationOverlay();
    }

    /**
     * Set a list of overlaid annotations to renderer. This won't take into account already set annotation types, but will set annotations regardless of
     * it's type.
     */
    public void setOverlaidAnnotations(@NonNull final List<Annotation> overlaidAnnotations, final boolean dirtyRendering) {
        final OverlayType overlayGroup = OverlayType.USER;
        final List<Annotation> currentList = getOverlayAnnotations(overlayGroup);
        final List<Annotation> sanitizedOverlayAnnotations = OverlayModeUtils.sanitizeAnnotationsForOverlayMode(overlaidAnnotations);
        // Compared after sanitizing, so an equal sanitized list makes no changes.
        if (currentList.equals(sanitizedOverlayAnnotations)) {
            return;
        }

        if (!currentList.isEmpty()) {
            // Passing the group's own list takes the whole-group branch in
            // removeAnnotationsFromOverlay, which clears the group. The page is not re-rendered at
            // this point.
            removeAnnotationsFromOverlay(overlayGroup, currentList, false, null);
        }
        // Fading in happens only before the initial render. Neither the removal nor the add
        // refreshes the page; at most one refresh follows below.
        addAnnotationsToOverlay(overlayGroup, sanitizedOverlayAnnotations, !initialPageRendered, false, null);

        if (dirtyRendering) {
            refreshPageRendering(initialPageRendered, false, true, null);
        }
    }

    /**
     * Checks if overlay is allowed for specified annotation type.
     */
    public boolean isAnnotationOverlayEnabled(@NonNull final AnnotationType type) {
        return overlayAnnotationTypes.contains(type);
    }

    /**
     * Creates the annotation view for provided annotation.
     */
    @Nullable
    public AnnotationView createAnnotationView(@NonNull final Annotation annotation) {
        if (annotationViewsFactory.canCreateViewForAnnotation(annotation)) {
            return annotationViewsFactory.createAnnotationView(annotation);
        } else {
            // No view can be created, so the annotation is excluded from the overlay.
            disableOverlayForAnnotation(annotation);
            return null;
        }
    }

    /**
     * Extracts an annotation from the {@link #annotationOverlayView} if it exists on top of it, otherwise creates an annotation view for that
     * annotation. The view should be returned using {@link #returnAnnotationViewsToPage(List, boolean)} when done.
     */
    @NonNull
    public AnnotationView extractAnnotationIntoView(@NonNull final Annotation annotation) {
        AnnotationView annotationView = annotationOverlayView.extractAnnotationFromOverlay(annotation);
        // A non-editable view taken from the overlay is recycled and replaced by a
        // platform-rendered view.
        if (annotationView == null || !annotationView.isEditable()) {
            if (annotationView != null) {
                recycleAnnotationView(annotationView);
            }
            annotationView = annotationViewsFactory.createAnnotationView(annotation,
                    AnnotationOverlayRenderStrategy.Strategy.PLATFORM_RENDERING);
        }

        // The list behaves as a set, so extracting the same view twice does not add it twice.
        if (!extractedAnnotationViews.contains(annotationView)) {
            extractedAnnotationViews.add(annotationView);
        }

        if (annotationsExcludedFromOverlay.contains(annotation)) {
            annotationsExcludedFromOverlay.remove(annotation);
            // Moves the annotation to the front so that recycleAnnotationView re-enables it first
            // when a view is freed.
            annotationsExcludedFromOverlay.add(0, annotation);
        }

        return annotationView;
    }

    /**
     * Finds the view reflecting specified annotation.
     *
     * @param annotation Annotation to find view for.
     * @return Annotation view representing this annotation.
     */
    @Nullable
    public AnnotationView findAnnotationView(@NonNull final Annotation annotation) {
        AnnotationView annotationView = annotationOverlayView.findAnnotationView(annotation);
        if (annotationView != null) {
            return annotationView;
        }
        // If annotation is not on the overlay anymore, check if it already has been extracted into a view.
        for (AnnotationView extractedAnnotationView : extractedAnnotationViews) {
            // Views are matched by identity, not by equals.
            if (annotation == extractedAnnotationView.getAnnotation()) {
                return extractedAnnotationView;
            }
        }
        return null;
    }

    /**
     * Updates the annotation overlay view.
     */
    public void updateView() {
        annotationOverlayView.updateView();
    }

    /**
     * Return annotation overlay view.
     *
     * @return Overlay view used for displaying annotations on top of pages when overlaying is applicable.
     */
    @NonNull
    public AnnotationOverlayView getAnnotationOverlayView() {
        return annotationOverlayView;
    }
}
