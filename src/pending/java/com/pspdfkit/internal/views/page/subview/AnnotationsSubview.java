/*
 * Draws a page's annotation drawables and routes taps and long presses on them to the click and
 * long-press listeners. Binding, or an update for an annotation on the bound page, starts
 * loadAnnotations. That method disposes any earlier load and runs an asynchronous chain that
 * records the raw list through storeAnnotations, passes isLinkToRender and
 * createAnnotationDrawable, and ends in replaceAnnotationDrawables with the main-thread scheduler.
 * The drawable list is shared by that callback, drawing, view updates and gesture handling, so
 * each access synchronizes on it. The nested gesture receiver tracks the drawable under the finger
 * from down to up or cancel, and resolves taps by drawable bounds first, then through the hit
 * detector.
 */
package com.pspdfkit.internal.views.page.subview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.actions.ActionResolver;
import com.pspdfkit.annotations.actions.UriAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.internal.annotations.AnnotationDrawable;
import com.pspdfkit.internal.annotations.drawing.LinkAnnotationDrawable;
import com.pspdfkit.internal.utilities.PresentationUtils;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.internal.views.page.PageView;
import com.pspdfkit.internal.views.page.helpers.AnnotationHitDetector;
import com.pspdfkit.internal.views.utils.gestures.GestureReceiver;
import com.pspdfkit.internal.views.utils.gestures.SimpleGestureReceiver;
import com.pspdfkit.media.MediaUri;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the provider callbacks, only annotation updates lead to a reload; the created, removed and
 * z-order callbacks are empty.
 */
public final class AnnotationsSubview extends PageView.Subview implements AnnotationProvider.OnAnnotationUpdatedListener {

    @NonNull
    private final ActionResolver actionResolver;

    @NonNull
    private final OnAnnotationClickListener onAnnotationClickListener;

    @NonNull
    private final OnAnnotationLongPressListener onAnnotationLongPressListener;

    /** Annotations in the page. If null, annotations are currently loading. */
    @Nullable
    private List<Annotation> annotations;

    /**
     * Drawables currently drawn for the page; the list also serves as its own lock. It is replaced
     * as a whole by replaceAnnotationDrawables and emptied on recycle.
     */
    @NonNull
    final List<AnnotationDrawable> annotationDrawables = new ArrayList<>();
    /**
     * Resolves which annotation lies under a touch, given the current page-to-view matrix; gesture
     * handlers fall back to it when no drawable's touch area contains the point.
     */
    private final AnnotationHitDetector annotationHitDetector;

    @NonNull
    private final GestureReceiver gestureReceiver;

    /**
     * Subscription for the current annotation load; it is disposed before each new load and on
     * recycle.
     */
    @Nullable
    private Disposable annotationsDisposable;

    /** Whether playback of video annotations should be enabled. */
    private final boolean isVideoPlaybackEnabled;

    /** A list of annotation types that will not be rendered. */
    @NonNull
    private final ArrayList<AnnotationType> excludedAnnotationTypes;

    /**
     * Scratch matrix shared by updateView and the gesture handlers; each user refills it from the
     * page view before reading it, so no value carries over between calls.
     */
    private final Matrix pageToViewMatrix = new Matrix();

    public AnnotationsSubview(
            @NonNull final PageView pageView,
            @NonNull final ActionResolver actionResolver,
            @NonNull final OnAnnotationClickListener onAnnotationClickListener,
            @NonNull final OnAnnotationLongPressListener onAnnotationLongPressListener,
            @NonNull final PdfConfiguration configuration,
            @NonNull final AnnotationHitDetector annotationHitDetector) {
        super(pageView);
        // The receiver is an inner class, so it reads this subview's annotations, drawables and
        // matrix directly.
        gestureReceiver = new AnnotationSubviewGestureReceiver();
        this.actionResolver = actionResolver;
        this.onAnnotationClickListener = onAnnotationClickListener;
        this.onAnnotationLongPressListener = onAnnotationLongPressListener;
        // Configuration values are read once here; the excluded types are copied into a new list,
        // so later changes to the configuration's collection do not change which annotations count
        // as rendered.
        this.isVideoPlaybackEnabled = configuration.isVideoPlaybackEnabled();
        this.excludedAnnotationTypes = new ArrayList<>(configuration.getExcludedAnnotationTypes());
        this.annotationHitDetector = annotationHitDetector;
    }

    @Override
    public void bind(@NonNull final PageLayout.State state) {
        super.bind(state);
        // Loading needs the state set by super.bind, because loadAnnotations throws when state is
        // null.
        loadAnnotations();
    }

    @Override
    public boolean draw(Canvas canvas) {
        // Returns false only when there are no drawables; with one or more, every drawable is
        // drawn and true is returned whatever its type.
        boolean anyLinksDrawn;

        anyLinksDrawn = true;

        // Held while drawing so replaceAnnotationDrawables cannot swap the list mid-iteration.
        synchronized (annotationDrawables) {
            if (this.annotationDrawables.size() <= 0) {
                anyLinksDrawn = false;
            } else {
                for (AnnotationDrawable annotationDrawable : this.annotationDrawables) {
                    annotationDrawable.draw(pageView.getContext(), canvas);
                }
            }
        }
        return anyLinksDrawn;
    }

    @Override
    public void onAnnotationUpdated(@NonNull final Annotation annotation) {
        // Updates for other pages are ignored; with no bound state nothing is reloaded, which also
        // keeps loadAnnotations from throwing.
        if (state != null && state.getPageIndex() == annotation.getPageIndex()) {
            // We clear the local annotations and re-retrieve them.
            loadAnnotations();
        }
    }

    @Override
    public void onAnnotationCreated(@NonNull final Annotation annotation) {}

    @Override
    public void onAnnotationRemoved(@NonNull final Annotation annotation) {}

    @Override
    public void onAnnotationZOrderChanged(final int pageIndex, @NonNull final List<Annotation> oldOrder, @NonNull final List<Annotation> newOrder) {}

    @Override
    public void recycle() {
        super.recycle();
        // The pending load is disposed before the drawables are cleared; safelyDispose's return
        // value is stored back into the field.
        annotationsDisposable = RxJavaUtils.safelyDispose(annotationsDisposable);
        synchronized (annotationDrawables) {
            annotationDrawables.clear();
        }
    }

    @Override
    public void updateView() {
        synchronized (annotationDrawables) {
            // Refreshed inside the lock so every drawable in the current list receives the same,
            // current page-to-view transformation.
            pageView.getPdfToPageViewTransformation(pageToViewMatrix);
            for (AnnotationDrawable drawable : annotationDrawables) {
                drawable.updateDisplay(pageToViewMatrix);
            }
        }
    }

    /**
     * Accepts an annotation only when it is rendered and of type LINK. Example: a link with a URI
     * action whose URI parses as a video URI is rejected while video playback is enabled, but
     * accepted when playback is disabled.
     */
    private boolean isLinkToRender(final Annotation annotation) {
        if (!isRendered(annotation)) {
            return false;
        }

        if (annotation.getType() != AnnotationType.LINK) {
            return false;
        }

        LinkAnnotation linkAnnotation = (LinkAnnotation) annotation;
        // With video playback disabled, every link is kept. With it, only URI links whose URI is
        // a video URI are dropped. A null URI keeps the link.
        if (!isVideoPlaybackEnabled || !(linkAnnotation.getAction() instanceof UriAction)) {
            return true;
        }

        UriAction action = (UriAction) linkAnnotation.getAction();
        if (action.getUri() == null) {
            return true;
        }

        return !MediaUri.parse(action.getUri()).isVideoUri();
    }

    /**
     * An annotation counts as rendered when its type is not among the configured exclusions and
     * PresentationUtils reports it as rendered; taps and long presses both check this before
     * calling their listeners.
     */
    private boolean isRendered(@NonNull Annotation annotation) {
        return !excludedAnnotationTypes.contains(annotation.getType()) && PresentationUtils.isAnnotationRendered(annotation);
    }

    /**
     * LINK annotations get a LinkAnnotationDrawable that holds the action resolver; every other
     * type gets a plain AnnotationDrawable.
     */
    private AnnotationDrawable createAnnotationDrawable(final Annotation annotation) {
        if (annotation.getType() == AnnotationType.LINK) {
            return new LinkAnnotationDrawable((LinkAnnotation) annotation, actionResolver);
        }
        return new AnnotationDrawable(annotation);
    }

    /**
     * Swaps in the freshly built list under the lock, then calls updateView and requests a redraw;
     * updateView runs after the swap so the new drawables, not the old ones, receive the current
     * transformation.
     */
    private void replaceAnnotationDrawables(final List<AnnotationDrawable> annotationDrawables) {
        PdfLog.d("PSPDFKit.PdfView", "Link annotations retrieved.");
        synchronized (this.annotationDrawables) {
            this.annotationDrawables.clear();
            this.annotationDrawables.addAll(annotationDrawables);
        }

        updateView();
        pageView.invalidate();
    }

    private static void logError(final Throwable error) {
        PdfLog.e("PSPDFKit.PdfView", error, "Exception while retrieving link annotations.");
    }

    private void loadAnnotations() {
        if (state == null) {
            throw new IllegalStateException(
                    "Trying to load the annotations in AnnotationsSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
        }

        final int pageIndex = state.getPageIndex();
        // Cleared before the new load, so getTouchedAnnotation returns null and skips the hit
        // detector until storeAnnotations records the new list.
        annotations = null;

        // Asynchronously load link annotations.
        annotationsDisposable = RxJavaUtils.safelyDispose(annotationsDisposable);
        // The chain is given storeAnnotations, isLinkToRender, createAnnotationDrawable and the
        // main-thread scheduler in that order, and it ends with replaceAnnotationDrawables for the
        // result and logError for failures; the returned Disposable is kept so the next load or
        // recycle can dispose it.
        annotationsDisposable =
                state.getDocument()
                        .getAnnotationProvider()
                        .getAnnotationsAsync(pageIndex)
                        .b(this::storeAnnotations, Functions.c)
                        .d(annotationList -> annotationList)
                        .c(this::isLinkToRender)
                        .h(this::createAnnotationDrawable)
                        .r()
                        .k(AndroidSchedulers.mainThread())
                        .m(this::replaceAnnotationDrawables, AnnotationsSubview::logError);
    }

    /**
     * Records the raw annotation list; once it is non-null, getTouchedAnnotation consults the hit
     * detector.
     */
    private void storeAnnotations(List<Annotation> annotations) {
        this.annotations = annotations;
    }

    /** This listener is informed when an annotation is clicked. */
    public interface OnAnnotationClickListener {

        /**
         * Called when an annotation is clicked.
         *
         * @return {@code true} if the event was consumed, otherwise {@code false}
         */
        boolean onAnnotationClicked(
                @NonNull AnnotationsSubview annotationsSubview,
                @NonNull Annotation annotation,
                MotionEvent motionEvent,
                @NonNull PointF pdfPoint,
                @NonNull PointF viewPoint);
    }

    /** This listener is informed when an annotation is long pressed. */
    public interface OnAnnotationLongPressListener {

        /**
         * Called when an annotation is long pressed.
         *
         * @return {@code true} if the event was consumed, otherwise {@code false}
         */
        boolean onAnnotationLongPress(
                @NonNull final AnnotationsSubview view,
                @NonNull final Annotation annotation,
                MotionEvent motionEvent,
                @NonNull PointF pdfPoint,
                @NonNull PointF viewPoint);
    }

    /**
     * The same receiver instance, made in the constructor, is returned on every call, so its touch
     * state persists across events.
     */
    @NonNull
    public GestureReceiver getGestureReceiver() {
        return gestureReceiver;
    }

    /** Reacts to gesture input on the annotation subview in order to consume click events on links. */
    public class AnnotationSubviewGestureReceiver extends SimpleGestureReceiver {

        /**
         * A touched drawable counts as large when its screen rect is taller than 64 dp and wider
         * than 128 dp; only then is its highlight redraw delayed by 100 ms, otherwise the redraw
         * is posted with zero delay.
         */
        private final static int SMALL_AREA_HEIGHT_DP = 64;
        private final static int SMALL_AREA_WIDTH_DP = 128;
        private final static long LARGER_AREA_HIGHLIGHT_DELAY_MS = 100;
        /**
         * Drawable under the current down event, if any; it is set in onDown and cleared in onUp
         * or onCancel, and while it is non-null the receiver wants long presses.
         */
        private AnnotationDrawable touchedAnnotationDrawable;

        /**
         * Returns null while annotations are loading, otherwise asks the hit detector with a
         * freshly filled page-to-view matrix.
         */
        @Nullable
        private Annotation getTouchedAnnotation(MotionEvent event) {
            if (annotations != null) {
                pageView.getPdfToPageViewTransformation(pageToViewMatrix);
                return annotationHitDetector.getTouchedAnnotation(event, pageToViewMatrix);
            } else {
                return null;
            }
        }

        /**
         * Returns the first drawable, in list order, whose screen rect, enlarged by
         * ViewUtils.ensureTouchableRect, contains the touch; the event coordinates are cast to int
         * first, so a touch at (10.7, 20.9) is tested as (10, 20).
         */
        @Nullable
        private AnnotationDrawable getTouchedAnnotationDrawable(MotionEvent event) {
            synchronized (annotationDrawables) {
                for (AnnotationDrawable currentDrawable : annotationDrawables) {
                    RectF annotationScreenRect = currentDrawable.getPagePosition().getScreenRect();
                    final RectF touchableAnnotationScreenRect = ViewUtils.ensureTouchableRect(pageView.getContext(), annotationScreenRect);
                    if (touchableAnnotationScreenRect.contains((int) event.getX(), (int) event.getY())) {
                        return currentDrawable;
                    }
                }
            }
            return null;
        }

        /**
         * Claims a tap only when the hit detector finds an annotation; a touch that falls only
         * inside a drawable's enlarged area does not make the receiver claim the tap.
         */
        @Override
        public boolean isInterestedInTap(MotionEvent event) {
            return getTouchedAnnotation(event) != null;
        }

        /**
         * Depends on onDown having run earlier in the same gesture, because that is where the
         * touched drawable is found.
         */
        @Override
        public boolean isInterestedInLongPress(MotionEvent event) {
            return touchedAnnotationDrawable != null;
        }

        @Override
        public boolean onTap(MotionEvent event) {
            // Prefers a drawable hit, whose enlarged area also catches near misses, and falls back
            // to the hit detector.
            AnnotationDrawable annotationDrawable = getTouchedAnnotationDrawable(event);
            Annotation annotation;
            if (annotationDrawable != null) {
                annotation = annotationDrawable.getAnnotation();
            } else {
                annotation = getTouchedAnnotation(event);
            }

            if (annotation != null) {
                // The view point is copied before conversion, so the listener receives both the
                // original view coordinates and the PDF coordinates.
                final PointF originalTouchPoint = new PointF(event.getX(), event.getY());
                final PointF pdfPoint = new PointF(originalTouchPoint.x, originalTouchPoint.y);
                pageView.getPdfToPageViewTransformation(pageToViewMatrix);
                TransformationUtils.convertViewPointToPdfPoint(pdfPoint, pageToViewMatrix);

                // The touched annotation is rendered and was consumed by the listener.
                if (isRendered(annotation)
                        && onAnnotationClickListener.onAnnotationClicked(
                                AnnotationsSubview.this, annotation, event, pdfPoint, originalTouchPoint)) {
                    return false;
                }

                // When the annotation is not rendered, or the listener does not consume the tap,
                // the drawable handles the tap itself; every path of this method returns false.
                if (annotationDrawable != null) {
                    annotationDrawable.onTap();
                }
            }
            return false;
        }

        @Override
        public void onUp(MotionEvent event) {
            // Completes the touch on the drawable and requests a redraw through postInvalidate.
            if (touchedAnnotationDrawable != null) {
                touchedAnnotationDrawable.onTouchUp();
                touchedAnnotationDrawable = null;
                pageView.postInvalidate();
            }
        }

        @Override
        public void onCancel(MotionEvent event) {
            // A cancelled gesture resets the drawable instead of completing the touch.
            if (touchedAnnotationDrawable != null) {
                touchedAnnotationDrawable.onTouchReset();
                touchedAnnotationDrawable = null;
                pageView.postInvalidate();
            }
        }

        @Override
        public void onDown(MotionEvent event) {
            // A drawable left over from an earlier gesture that got no up or cancel is reset
            // before the new one is tracked.
            if (touchedAnnotationDrawable != null) {
                touchedAnnotationDrawable.onTouchReset();
            }
            touchedAnnotationDrawable = getTouchedAnnotationDrawable(event);
            if (touchedAnnotationDrawable != null) {
                touchedAnnotationDrawable.onTouchDown();

                // The screen rect is refreshed from the current matrix before its size is
                // measured.
                pageView.getPdfToPageViewTransformation(pageToViewMatrix);
                touchedAnnotationDrawable.getPagePosition().updatePageRect(pageToViewMatrix);

                // Example: where 1 dp is 2 px, the limits are 128 px high and 256 px wide; a
                // 300x150 px rect is large and waits 100 ms, while a 300x100 px rect is redrawn at
                // once.
                boolean annotationIsLarge = touchedAnnotationDrawable.getPagePosition().getScreenRect().height() > ViewUtils.dpToPx(pageView.getContext(), SMALL_AREA_HEIGHT_DP)
                        && touchedAnnotationDrawable.getPagePosition().getScreenRect().width() > ViewUtils.dpToPx(pageView.getContext(), SMALL_AREA_WIDTH_DP);
                pageView.postInvalidateDelayed(annotationIsLarge ? LARGER_AREA_HIGHLIGHT_DELAY_MS : 0);
            }
        }

        @Override
        public boolean onLongPress(MotionEvent event) {
            // Resolves the annotation the same way as onTap, but returns the listener's result,
            // and only for rendered annotations; otherwise it returns false.
            AnnotationDrawable annotationDrawable = getTouchedAnnotationDrawable(event);
            Annotation annotation;
            if (annotationDrawable != null) {
                annotation = annotationDrawable.getAnnotation();
            } else {
                annotation = getTouchedAnnotation(event);
            }
            if (annotation != null) {
                final PointF originalTouchPoint = new PointF(event.getX(), event.getY());
                final PointF pdfPoint = new PointF(originalTouchPoint.x, originalTouchPoint.y);
                pageView.getPdfToPageViewTransformation(pageToViewMatrix);
                TransformationUtils.convertViewPointToPdfPoint(pdfPoint, pageToViewMatrix);

                if (isRendered(annotation)) {
                    return onAnnotationLongPressListener.onAnnotationLongPress(AnnotationsSubview.this, annotation, event, pdfPoint, originalTouchPoint);
                }
            }
            return false;
        }
    }
}
