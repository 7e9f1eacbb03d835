package com.pspdfkit.internal.views.page;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.actions.ActionResolver;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.signatures.ltv.FocusHelper;
import com.pspdfkit.internal.utilities.AndroidVersion;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.RxQueue;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.utilities.recycler.Recyclable;
import com.pspdfkit.internal.views.page.helpers.AnnotationHitDetector;
import com.pspdfkit.internal.views.page.subview.AnnotationsSubview;
import com.pspdfkit.internal.views.page.subview.DrawableSubview;
import com.pspdfkit.internal.views.page.subview.LowResSubview;
import com.pspdfkit.internal.views.page.subview.TextBlocksSubview;
import com.pspdfkit.internal.views.page.subview.TileSubview;
import com.pspdfkit.internal.views.utils.gestures.GestureReceiver;
import com.pspdfkit.internal.views.utils.gestures.SimpleGestureReceiver;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PageView extends View implements Recyclable, AnnotationProvider.OnAnnotationUpdatedListener {

    /** Listener for events happening on this PageView. */
    public interface PageViewListener extends OnPageRenderedListener {

        /**
         * Notifies the listener of a click on the {@link PageView}.
         *
         * @return True if the click was handled, false if the event should be passed further.
         */
        boolean onPageViewClicked(
            @NonNull PageView pageView,
            @Nullable MotionEvent ev,
            @Nullable PointF pdfPoint,
            @Nullable Annotation hitAnnotation
        );

        /**
         * Notifies the listener of a long press on the {@link PageView}.
         *
         * @return True if the long press was handled, false if the event should be passed further.
         */
        boolean onPageViewLongPress(
            @NonNull PageView pageView,
            @Nullable MotionEvent ev,
            @Nullable PointF pdfPoint,
            @Nullable Annotation hitAnnotation
        );
    }

    public enum RenderType {
        LowRes,
        Detail,
    }

    //region Page render listeners

    /** Listener that gets notified when this {@link PageView} finished rendering a part (either tile(s) or low resolution page preview). */
    public interface OnPageRenderedListener {
        void onPageRendered(@NonNull PageView pageView, @NonNull RenderType renderType);
    }

    private static final Integer EVENT_REFRESH_RENDERING = 1;

    //endregion

    private final PageLayout pageLayout;

    private final PageViewListener pageViewListener;

    @NonNull
    private final List<OnPageRenderedListener> onPageRenderedListeners = new ArrayList<>();

    /** We specified a limit of 50 ms to wait between rendering invalidations. */
    private final static int PAGE_RENDERING_DEBOUNCE_MS = 50;

    private boolean annotationClicked = false;
    private boolean annotationLongPressed = false;
    /** Call with any argument to request a rendering update. */
    @NonNull private final RxQueue<Integer> renderingQueue = new RxQueue<>();
    @Nullable private Disposable renderingQueueDisposable = null;

    @Nullable
    private PageLayout.State state;

    //region Subviews

    /** Renders low resolution preview of the page. */
    @NonNull
    private final LowResSubview lowResSubview;

    /** Renders the page in multiple high-resolution tiles. */
    @NonNull
    private final TileSubview tileSubview;

    /** Subview for text blocks. May be null. */
    @Nullable
    private TextBlocksSubview textBlocksSubview;

    /** Annotations subview. Draws annotations and handles their gestures. */
    @NonNull
    AnnotationsSubview annotationsSubview;

    private final DrawableSubview drawableSubview;

    //endregion

    @NonNull
    private final SimpleGestureReceiver.OrderedGestureReceiverGroup pageViewGestureReceiver;

    /**
     * Creates the subviews and the gesture chain. The page view listener is registered as a render
     * listener here and is registered again by recycle(), so it stays registered for the life of
     * the view.
     */
    public PageView(
        @NonNull PageLayout pageLayout,
        @NonNull PageViewListener pageViewListener,
        @NonNull PdfConfiguration configuration,
        @NonNull ActionResolver actionResolver,
        @NonNull AnnotationHitDetector hitDetector
    ) {
        super(pageLayout.getContext());
        this.pageLayout = pageLayout;
        this.pageViewListener = pageViewListener;
        addRenderListener(this.pageViewListener);

        lowResSubview = new LowResSubview(this, configuration);
        tileSubview = new TileSubview(this, getContext().getResources().getDisplayMetrics());
        annotationsSubview = new AnnotationsSubview(
            this,
            actionResolver,
            new AnnotationClickListener(),
            new AnnotationLongPressListener(),
            configuration,
            hitDetector
        );
        drawableSubview = new DrawableSubview(this);

        // Annotation gestures come first, then page taps and long presses.
        pageViewGestureReceiver = new SimpleGestureReceiver.OrderedGestureReceiverGroup(
            Arrays.asList(annotationsSubview.getGestureReceiver(), new PageViewClickManager(), new PageViewLongPressManager())
        );

        setFocusable(true);

        // The default focus highlight is only handled on Oreo and later; earlier releases skip the
        // helper.
        if (AndroidVersion.INSTANCE.isAtLeastOreo()) {
            FocusHelper.disablePageViewFocusHighlight(this);
        }
    }

    /**
     * The event value is ignored; any posted value leads to one render pass. A post that arrives
     * after recycle() or while the view is detached renders nothing.
     */
    private void renderQueuedPage(Integer event) {
        // Render only if we're not recycled and attached to window.
        if (state != null && this.isAttachedToWindow()) {
            lowResSubview.render();
            tileSubview.render();
        }
    }

    private static void logQueueException(Throwable e) {
        PdfLog.e("PSPDFKit.PdfView", e, "Exception in rendering queue!");
    }

    private void notifyRenderListenersOfRendering(@NonNull RenderType type) {
        synchronized (onPageRenderedListeners) {
            // Listeners are called on a copy, so a listener may add or remove itself during the
            // callback without changing the list being iterated.
            final ArrayList<OnPageRenderedListener> pageRenderedListenersCopy = new ArrayList<>(onPageRenderedListeners);
            for (OnPageRenderedListener listener : pageRenderedListenersCopy) {
                listener.onPageRendered(this, type);
            }
        }
    }

    private void prepareRenderingQueue() {
        // With the 50 ms throttle, a burst of posts inside one window yields the first post at
        // once and the latest one when the window ends. Rendering then always runs on the main
        // thread.
        renderingQueueDisposable = renderingQueue
            .queue()
            // At most one event per interval passes; the latest one is kept while the timeout is running.
            .throttleLatest(PAGE_RENDERING_DEBOUNCE_MS, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::renderQueuedPage, PageView::logQueueException);
    }

    /**
     * Add a listener that is notified whenever this {@link PageView} finishes rendering something.
     *
     * @param listener Listener to add.
     */
    public void addRenderListener(@NonNull final OnPageRenderedListener listener) {
        synchronized (onPageRenderedListeners) {
            onPageRenderedListeners.add(listener);
        }
    }

    /**
     * @param state State received from the parent {@link PageLayout}.
     */
    public void bind(@NonNull PageLayout.State state) {
        // The state must be set before the subviews bind, because renderQueuedPage checks it. Text
        // blocks load only after their subview is bound.
        this.state = state;

        lowResSubview.bind(state);
        tileSubview.bind(state);
        annotationsSubview.bind(state);

        drawableSubview.bind(state);

        if (textBlocksSubview != null) {
            textBlocksSubview.bind(state);
        }

        final InternalPdfDocument document = state.getDocument();
        // The grandparent passed here must be the DocumentView that the delegate uses for paging.
        ViewCompat.setAccessibilityDelegate(this, new PageViewAccessibilityDelegate(getParentView().getParentView(), document, state.getPageIndex()));

        if (textBlocksSubview != null) {
            textBlocksSubview.loadTextBlocks();
        }

        prepareRenderingQueue();

        // Layout leads to onLayout, which may start the low resolution render once the view has a
        // size.
        requestLayout();
    }

    @NonNull
    public Rect getLocalVisibleRect() {
        return pageLayout.getLocalVisibleRect();
    }

    public Matrix getPdfToPageViewTransformation() {
        return pageLayout.getPdfToViewTransformation(null);
    }

    @Nullable
    public RectF getPageTextBlock(int x, int y) {
        // When unbound, this returns an empty rect rather than null. Null means the document found
        // no text rect at the point.
        if (state == null) {
            return new RectF();
        }
        // Transform a finger (view) coordinates into PDF coordinates
        Matrix transformation = getPdfToPageViewTransformation();
        PointF pdfPoint = new PointF(x, y);
        TransformationUtils.convertViewPointToPdfPoint(pdfPoint, transformation);

        // The same margin is passed to the document and then used to grow the result on every
        // side. For example, at density 2.0 the margin is 8 px, so the rect grows by 16 px in
        // width and in height.
        int textHorizontalMarginPx = ViewUtils.dpToPx(getContext(), 4);
        final RectF pageTextRect = state.getDocument().getPageTextRect(state.getPageIndex(), pdfPoint, textHorizontalMarginPx);
        if (pageTextRect != null) {
            // Transform PDF coordinates back to screen
            TransformationUtils.convertPdfRectToViewRect(pageTextRect, transformation);

            pageTextRect.inset(-textHorizontalMarginPx, -textHorizontalMarginPx);
        }

        return pageTextRect;
    }

    /**
     * Fills the given matrix with the transformation from PDF coordinates to page view coordinates.
     *
     * @param outBounds Matrix that receives the transformation.
     */
    public void getPdfToPageViewTransformation(@NonNull Matrix outBounds) {
        pageLayout.getPdfToViewTransformation(outBounds);
    }

    /** @return Whether areas needing high-res tile rendering are rendered. */
    public boolean hasRenderedHighRes() {
        return tileSubview.allTilesRendered();
    }

    /**
     * @return Whether preview of the page did already render.
     */
    public boolean hasRenderedLowRes() {
        return lowResSubview.hasRendered();
    }

    /**
     * Check whether this {@link PageView} is visible to the user. This uses {@link PageLayout#isPageVisibleToUser()} to determine the page visibility, so the exact same rules apply.
     */
    public boolean isPageVisibleToUser() {
        return pageLayout.isPageVisibleToUser();
    }

    /** Notifies the page view that the annotation overlay is ready for display. */
    public void onAnnotationOverlayReady() {
        lowResSubview.onPageReadyForDisplay();
    }

    /**
     * Only annotation updates are passed on; creation, removal and z-order changes are ignored
     * here.
     */
    @Override
    public void onAnnotationCreated(@NonNull Annotation annotation) {}

    @Override
    public void onAnnotationUpdated(@NonNull Annotation annotation) {
        annotationsSubview.onAnnotationUpdated(annotation);
    }

    @Override
    public void onAnnotationRemoved(@NonNull Annotation annotation) {}

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // If the low resolution layer reports false, nothing else is drawn: no tiles, text blocks,
        // annotations or drawables.
        if (!lowResSubview.draw(canvas)) {
            return;
        }
        tileSubview.draw(canvas);
        if (textBlocksSubview != null) {
            textBlocksSubview.draw(canvas);
        }
        annotationsSubview.draw(canvas);
        drawableSubview.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the current size, so a layout pass can start the preview even when onSizeChanged
        // did not fire.
        considerLowResRendering(getWidth(), getHeight());
    }

    @Override
    public void onAnnotationZOrderChanged(int index, @NonNull List<Annotation> previous, @NonNull List<Annotation> next) {}

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        considerLowResRendering(w, h);
    }

    /** Called by subviews when they finish rendering something. */
    public void onSubviewRendered(@NonNull RenderType renderType) {
        notifyRenderListenersOfRendering(renderType);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Clicks from accessibility or the keyboard carry no event, point or annotation, so all
        // three are null.
        return pageViewListener.onPageViewClicked(this, null, null, null);
    }

    @Override
    public void recycle() {
        state = null;
        // Extra render listeners are dropped, but the page view listener is kept for the next
        // bind.
        synchronized (onPageRenderedListeners) {
            onPageRenderedListeners.clear();
            onPageRenderedListeners.add(pageViewListener);
        }
        lowResSubview.recycle();
        tileSubview.recycle();
        annotationsSubview.recycle();
        drawableSubview.recycle();
        if (textBlocksSubview != null) {
            textBlocksSubview.recycle();
        }
        // Ends the throttled queue, so posts made after recycling no longer render.
        renderingQueueDisposable = RxJavaUtils.safelyDispose(renderingQueueDisposable);
    }

    /**
     * Requests a new rendering of the page if forced or if the page view is at least partly visible.
     * Requests are throttled and rendered on the main thread.
     */
    public void refreshRenderedImage(boolean force) {
        // This is View's getLocalVisibleRect(Rect). It is false when the view is fully clipped, so
        // hidden pages only refresh when forced.
        if (force || getLocalVisibleRect(new Rect())) {
            // Post to the queue to throttle rendering requests.
            renderingQueue.post(EVENT_REFRESH_RENDERING);
        }
    }

    /**
     * Remove a listener that is notified whenever this {@link PageView} finishes rendering something.
     *
     * @param listener Listener to remove.
     */
    public void removeRenderListener(@NonNull final OnPageRenderedListener listener) {
        synchronized (onPageRenderedListeners) {
            onPageRenderedListeners.remove(listener);
        }
    }

    public void setDrawableProviders(List<PdfDrawableProvider> providers) {
        drawableSubview.setDrawableProviders(providers);
    }

    /**
     * Updates the internal subviews.
     *
     * @param force Passed on to the tile subview.
     */
    public void updateView(boolean force) {
        tileSubview.updateView(force);
        annotationsSubview.updateView();
        drawableSubview.updateView();
        if (textBlocksSubview != null) {
            textBlocksSubview.updateView();
        }
    }

    @MainThread
    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        // Returning true for drawables from the providers lets their invalidation callbacks redraw
        // this view.
        return drawableSubview.managesDrawable(who) || super.verifyDrawable(who);
    }

    private class AnnotationClickListener implements AnnotationsSubview.OnAnnotationClickListener {

        @Override
        public boolean onAnnotationClicked(
            @NonNull AnnotationsSubview annotationsSubview,
            @NonNull Annotation annotation,
            @NonNull MotionEvent ev,
            @NonNull PointF viewPoint,
            @NonNull PointF pdfPoint
        ) {
            // Set before forwarding, so the next tap on the page manager is skipped whatever the
            // listener returns. The view point is passed in the listener's pdfPoint slot.
            annotationClicked = true;
            return pageViewListener.onPageViewClicked(PageView.this, ev, viewPoint, annotation);
        }
    }

    private class AnnotationLongPressListener implements AnnotationsSubview.OnAnnotationLongPressListener {

        @Override
        public boolean onAnnotationLongPress(
            @NonNull AnnotationsSubview annotationsSubview,
            @NonNull Annotation annotation,
            @NonNull MotionEvent motionEvent,
            @NonNull PointF viewPoint,
            @NonNull PointF pdfPoint
        ) {
            boolean isLongPressConsumed = pageViewListener.onPageViewLongPress(PageView.this, motionEvent, viewPoint, annotation);
            // The flag is set only when the listener did not consume the long press. The page long
            // press manager then drops the same gesture instead of reporting it again as a page
            // long press.
            annotationLongPressed = !isLongPressConsumed;
            return isLongPressConsumed;
        }
    }

    private class PageViewClickManager extends SimpleGestureReceiver {

        @Override
        public boolean isInterestedInTap(@NonNull MotionEvent motionEvent) {
            return true;
        }

        /** Forwards a tap on the page to the page view listener. */
        @Override
        public boolean onTap(MotionEvent ev) {
            // If an annotation was clicked, reset the flag and ignore this tap.
            if (annotationClicked) {
                // This reset is what stops one annotation tap from also being reported as a page
                // tap. The next tap is handled normally.
                annotationClicked = false;
                return false;
            }

            // Taps outside the view bounds are not reported.
            if (!ViewUtils.isInView(PageView.this, ev)) {
                return false;
            }

            // Convert MotionEvent coordinates to PDF coordinates.
            final PointF pdfPoint = new PointF(ev.getX(), ev.getY());
            TransformationUtils.convertViewPointToPdfPoint(pdfPoint, getPdfToPageViewTransformation());

            return pageViewListener.onPageViewClicked(PageView.this, ev, pdfPoint, null);
        }
    }

    private class PageViewLongPressManager extends SimpleGestureReceiver {

        @Override
        public boolean isInterestedInLongPress(@NonNull MotionEvent motionEvent) {
            return true;
        }

        /** Forwards a long press on the page to the page view listener. */
        @Override
        public boolean onLongPress(MotionEvent ev) {
            // If an annotation was long pressed, reset the flag and ignore this long press.
            if (annotationLongPressed) {
                // The flag is cleared here, so only the one gesture that followed the annotation
                // long press is dropped.
                annotationLongPressed = false;
                return false;
            }

            if (!ViewUtils.isInView(PageView.this, ev)) {
                return false;
            }

            // Convert MotionEvent coordinates to PDF coordinates.
            final PointF pdfPoint = new PointF(ev.getX(), ev.getY());
            TransformationUtils.convertViewPointToPdfPoint(pdfPoint, getPdfToPageViewTransformation());

            return pageViewListener.onPageViewLongPress(PageView.this, ev, pdfPoint, null);
        }
    }

    @NonNull
    public GestureReceiver getGestureReceiver() {
        return pageViewGestureReceiver;
    }

    /** Renders the low resolution preview of the page if the view has a size and the preview needs rendering. */
    private void considerLowResRendering(int width, int height) {
        // Before the first layout the size is 0, and the preview is not rendered yet.
        if (width > 0 && height > 0) { // Only when we know the shape of the page.
            if (lowResSubview.needsRendering()) {
                lowResSubview.render();
            }
        }
    }

    /**
     * Parent view.
     */
    public PageLayout getParentView() {
        return pageLayout;
    }

    public abstract static class Subview implements Recyclable {
        /** Marker value for a page that is not set. */
        protected static final int PAGE_NOT_SET = -1;

        @NonNull
        public final PageView pageView;

        @Nullable
        protected PageLayout.State state;

        public Subview(@NonNull PageView pageView) {
            this.pageView = pageView;
        }

        /** Bind the state to this subview. */
        public void bind(@NonNull PageLayout.State state) {
            this.state = state;
        }

        /** Draw the rendering to canvas. */
        public abstract boolean draw(Canvas canvas);

        @Override
        public void recycle() {
            // After recycling the state is null until the next bind.
            state = null;
        }

        /** Updates the subview. */
        public abstract void updateView();
    }
}
