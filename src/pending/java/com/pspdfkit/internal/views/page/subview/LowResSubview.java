package com.pspdfkit.internal.views.page.subview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.datastructures.InternalSize;
import com.pspdfkit.internal.rendering.PageRenderer;
import com.pspdfkit.internal.rendering.options.FullPageRenderOptions;
import com.pspdfkit.internal.utilities.DeviceUtils;
import com.pspdfkit.internal.utilities.DrawingUtils;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.bitmap.ManagedBitmap;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.internal.views.page.PageView;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import org.reactivestreams.Publisher;

import java.util.concurrent.Callable;

/**
 * Handles the rendering and drawing of a low-resolution image of the page, drawn as the page
 * background.
 */
public final class LowResSubview extends PageView.Subview {

    @ColorInt private final int backgroundColor;

    /**
     * Pixel budget for the low-res image. A configured fixed count takes precedence over the
     * device-derived value.
     */
    private final int maximumRenderPixelCount;

    @NonNull private final Paint lowResBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** Image of the document page in the low resolution. */
    @Nullable private ManagedBitmap lowResBitmap;

    /** Keeps the low-res bitmap that will be replaced with a new one once the new one is rendered. */
    @Nullable private ManagedBitmap bitmapToBeReplaced;

    @Nullable private Disposable lowResRenderDisposable;
    private boolean isPageReadyForDisplay;
    private boolean isInitialImageRendered = false;

    private final Rect reusedPageSize = new Rect();

    public LowResSubview(@NonNull PageView pageView, @NonNull PdfConfiguration configuration) {
        super(pageView);
        // Uses the same grayscale and invert settings as the page rendering, so the plain fill has
        // the same tone as a rendered page.
        backgroundColor =
                DrawingUtils.transformColor(
                        configuration.getBackgroundColor(),
                        configuration.isToGrayscale(),
                        configuration.isInvertColors());
        final Integer fixedLowResRenderPixelCount = configuration.getFixedLowResRenderPixelCount();
        maximumRenderPixelCount =
                fixedLowResRenderPixelCount != null
                        ? fixedLowResRenderPixelCount
                        : DeviceUtils.getOptimalLowResRenderPixelCount(
                                pageView.getContext().getApplicationContext());
    }

    @Override
    public boolean draw(Canvas canvas) {
        if (this.state == null) {
            throw new IllegalStateException(
                    "Trying to draw the LowResSubview while the State is not initialized,"
                            + " meaning that the view was never bound to the page, or already"
                            + " recycled.");
        }

        // Only the reference is chosen under the lock. Drawing happens outside it.
        final Bitmap bitmap;
        // Draw the replaced image while a new one is rendering, otherwise the current low-res image.
        synchronized (this) {
            // Until the page view reports it is ready, only the background color is drawn, even if
            // a bitmap exists.
            if (isPageReadyForDisplay) {
                // bitmapToBeReplaced is only set between render() starting and its first result.
                // Preferring it keeps the old image on screen instead of flashing the background
                // color.
                if (bitmapToBeReplaced != null) {
                    bitmap = bitmapToBeReplaced.getBitmap();
                } else if (lowResBitmap != null && lowResBitmap.getBitmap().getHeight() > 0) {
                    bitmap = lowResBitmap.getBitmap();
                } else {
                    bitmap = null;
                }
            } else {
                bitmap = null;
            }
        }

        if (bitmap != null) {
            // The low-res bitmap is stretched to the whole view. The rect is reused to avoid an
            // allocation per frame.
            reusedPageSize.set(0, 0, pageView.getWidth(), pageView.getHeight());
            canvas.drawBitmap(bitmap, null, reusedPageSize, lowResBitmapPaint);
            return true;
        }

        // Returning false tells the caller that only the placeholder color was drawn.
        canvas.drawColor(backgroundColor);
        return false;
    }

    public boolean needsRendering() {
        return !hasRendered() && !isRendering();
    }

    /** Handler called by {@link PageView} when page is ready for display. */
    public void onPageReadyForDisplay() {
        isPageReadyForDisplay = true;
        // Update display to refresh the view.
        postInvalidateOnAnimation(null);
    }

    @Override
    public synchronized void recycle() {
        super.recycle();

        isInitialImageRendered = false;
        isPageReadyForDisplay = false;
        // The render is disposed before the bitmaps are released, so a pending render stops
        // delivering results to this subview.
        lowResRenderDisposable = RxJavaUtils.safelyDispose(lowResRenderDisposable);
        if (lowResBitmap != null) {
            lowResBitmap.recycleIfOwned();
            lowResBitmap = null;
        }
        if (bitmapToBeReplaced != null) {
            bitmapToBeReplaced.recycleIfOwned();
            bitmapToBeReplaced = null;
        }
    }

    public void render() {
        // Rendering requires the page state, which is only available after binding.
        final PageLayout.State state = this.state;
        if (state == null) {
            // The page is not bound, or is being recycled.
            return;
        }

        // Only one render runs at a time. Disposing the previous one stops its results from
        // overwriting this one.
        lowResRenderDisposable = RxJavaUtils.safelyDispose(lowResRenderDisposable);

        // Page size is truncated to whole pixels and then fitted into maximumRenderPixelCount.
        final InternalSize lowResBitmapSize =
                LowResSubviewHelpers.calculateLowResBitmapSize(
                        new InternalSize(
                                (int) state.getUnscaledPageLayoutSize().width,
                                (int) state.getUnscaledPageLayoutSize().height),
                        maximumRenderPixelCount);

        // The calculated size can come out as zero, for example when the page layout size is below
        // one pixel. A zero-sized bitmap cannot be rendered.
        if (lowResBitmapSize.getWidth() <= 0 || lowResBitmapSize.getHeight() <= 0) {
            PdfLog.e(
                    "PSPDFKit.PdfView",
                    "Failed to render low-res page image: 0 size bitmap is not possible.");
            return;
        }

        // Moves the current image aside so draw() keeps showing it while rendering. If an earlier
        // render is still pending, lowResBitmap is already null and the earlier replaced image is
        // kept.
        synchronized (this) {
            if (this.lowResBitmap != null) {
                bitmapToBeReplaced = this.lowResBitmap;
                this.lowResBitmap = null;
            }
        }

        final boolean isVisible = pageView.getGlobalVisibleRect(new Rect());
        // Visible pages get the higher scheduler priority. buildRenderOptions() uses the same 15/5
        // values.
        int priority = isVisible ? 15 : 5;
        Callable<FullPageRenderOptions> fullPageRenderOptionsCallable =
                getFullPageRenderOptions(state, lowResBitmapSize, isVisible);

        // Options are built inside the Single so the bitmap pool lookup runs on the background
        // scheduler. The stream may emit twice: a scaled cache copy, then a full render.
        lowResRenderDisposable =
                Single.fromCallable(fullPageRenderOptionsCallable)
                        .subscribeOn(Modules.getThreading().getBackgroundScheduler(priority))
                        .flatMapPublisher(
                                // First look at the cache, then render the page if necessary.
                                this::renderWithCache)
                        .subscribeWith(
                                new DisposableSubscriber<RenderedBitmapResult>() {

                                    @Override
                                    public void onNext(@NonNull RenderedBitmapResult page) {
                                        synchronized (LowResSubview.this) {
                                            // onNext() can run twice per render(). The last
                                            // emission wins.
                                            lowResBitmap = page.bitmap;
                                            // Each result is cached under its options, so a later
                                            // render() with equal options can start from this
                                            // bitmap.
                                            Modules.getBitmapCache()
                                                    .getLowResBitmapCache()
                                                    .putBitmap(page.renderOptions, page.bitmap);
                                            if (bitmapToBeReplaced != null) {
                                                // The new image is available, release the replaced one.
                                                bitmapToBeReplaced.recycleIfOwned();
                                                bitmapToBeReplaced = null;
                                            }
                                            // isInitialImageRendered is reset only by recycle(),
                                            // so the page view is notified once per binding.
                                            if (!isInitialImageRendered) {
                                                isInitialImageRendered = true;

                                                // Only the first low-res image notifies the page view
                                                // that it was rendered.
                                                postInvalidateOnAnimation(this::notifySubviewRendered);
                                            } else {
                                                postInvalidateOnAnimation(null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable throwable) {
                                        PdfLog.e("PSPDFKit.PdfView", "Failed to render low-res page image: " + throwable.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {}

                                    private void notifySubviewRendered() {
                                        pageView.onSubviewRendered(PageView.RenderType.LowRes);
                                    }
                                });
    }

    @Override
    public void updateView() {
        // No need to handle the matrix change on the low-res subview, because it is not drawn
        // with a transformation matrix.
    }

    /**
     * Returns false while a render is pending, because render() moves the current bitmap into
     * bitmapToBeReplaced.
     */
    public boolean hasRendered() {
        return lowResBitmap != null;
    }

    /**
     * The disposable is not cleared on completion or error. This stays true from the first
     * render() until recycle().
     */
    public boolean isRendering() {
        return lowResRenderDisposable != null;
    }

    @NonNull
    private Maybe<Bitmap> getBitmapFromLowResCache(@NonNull FullPageRenderOptions fullPageRenderOptions) {
        // The lookup is wrapped in a callable so it runs at subscription, on the background
        // scheduler. A null result makes the Maybe complete empty.
        Callable<Bitmap> bitmapLookup =
                () ->
                        Modules.getBitmapCache()
                                .getLowResBitmapCache()
                                .getBitmap(fullPageRenderOptions);
        return Maybe.fromCallable(bitmapLookup);
    }

    /** Returns a callable building the render options for the low-res page image. */
    @NonNull
    private Callable<FullPageRenderOptions> getFullPageRenderOptions(
            @NonNull PageLayout.State state,
            @NonNull InternalSize lowResBitmapSize,
            boolean isVisible) {
        return () -> buildRenderOptions(lowResBitmapSize, state, isVisible);
    }

    /**
     * @param fullPageRenderOptions options of the currently rendering page.
     * @return Publisher emitting the cached bitmap, followed by a full page render if the cached
     *     bitmap has a different size. If nothing is cached, only the full page render is emitted.
     */
    @NonNull
    private Publisher<RenderedBitmapResult> renderWithCache(@NonNull FullPageRenderOptions fullPageRenderOptions) {
        final Maybe<Bitmap> bitmapFromLowResCache =
                getBitmapFromLowResCache(fullPageRenderOptions);
        Flowable<RenderedBitmapResult> fullSizeRenderedPage =
                renderFullPage(fullPageRenderOptions)
                        .toFlowable();

        // Use the cached bitmap if available, otherwise render the full page.
        return bitmapFromLowResCache
                .flatMapPublisher(bitmap -> renderCachedBitmap(fullPageRenderOptions, bitmap))
                .switchIfEmpty(fullSizeRenderedPage);
    }

    /**
     * @param fullPageRenderOptions options of the currently drawn page.
     * @param bitmapFromLowResCache bitmap taken from the low-res cache.
     * @return Flowable emitting the cached bitmap and, if its size differs from the one in {@code
     *     fullPageRenderOptions}, a full page render after that.
     */
    @NonNull
    private Flowable<RenderedBitmapResult> renderCachedBitmap(
            @NonNull FullPageRenderOptions fullPageRenderOptions,
            @NonNull Bitmap bitmapFromLowResCache) {

        // The cached bitmap is drawn into the pool bitmap from the options, not handed out
        // directly, so the displayed image is a separate bitmap from the cache entry.
        Flowable<RenderedBitmapResult> bitmapFromCacheFlowable =
                Single.fromCallable(() -> copyToRenderedBitmap(fullPageRenderOptions, bitmapFromLowResCache))
                        .toFlowable();

        // Check if the image we got from the cache is of the same size, otherwise we need to render
        // the full page again.
        if (bitmapFromLowResCache.getWidth() != fullPageRenderOptions.bitmapWidth
                || bitmapFromLowResCache.getHeight() != fullPageRenderOptions.bitmapHeight) {
            return bitmapFromCacheFlowable.concatWith(renderFullPage(fullPageRenderOptions));
        } else {
            return bitmapFromCacheFlowable;
        }
    }

    /**
     * Renders the full page.
     *
     * @param fullPageRenderOptions rendering options.
     * @return Single emitting the full page rendered bitmap.
     */
    @NonNull
    private Single<RenderedBitmapResult> renderFullPage(
            @NonNull FullPageRenderOptions fullPageRenderOptions) {
        return PageRenderer.renderFullPage(fullPageRenderOptions)
                .flatMap(bitmap -> Single.just(new RenderedBitmapResult(bitmap, fullPageRenderOptions)));
    }

    // Invalidates the page view, then runs the optional runnable.
    private void invalidateAndRun(@Nullable Runnable runnable) {
        pageView.invalidate();
        if (runnable != null) {
            runnable.run();
        }
    }

    private void postInvalidateOnAnimation(@Nullable Runnable runnable) {
        // Runs on the next animation frame, so the invalidate and the runnable happen on the
        // view's thread.
        final Runnable dispatch = () -> invalidateAndRun(runnable);
        pageView.postOnAnimation(dispatch);
    }

    // Draws the source bitmap scaled into the bitmap reused by the render options.
    private static RenderedBitmapResult copyToRenderedBitmap(
            @NonNull FullPageRenderOptions renderOptions, @NonNull Bitmap srcBitmap) {
        ManagedBitmap bitmap =
                new ManagedBitmap(
                        renderOptions.reuseBitmap, renderOptions.bitmapWidth, renderOptions.bitmapHeight);
        final Bitmap managedBitmap = bitmap.getBitmap();
        // Holds the target bitmap's monitor while drawing into it, for code that synchronizes on
        // the same Bitmap.
        synchronized (managedBitmap) {
            final Canvas c = new Canvas(managedBitmap);
            final Rect destRect = new Rect(0, 0, managedBitmap.getWidth(), managedBitmap.getHeight());
            c.drawBitmap(srcBitmap, null, destRect, null);
        }
        return new RenderedBitmapResult(bitmap, renderOptions);
    }

    public static class RenderedBitmapResult {
        final ManagedBitmap bitmap;
        final FullPageRenderOptions renderOptions;

        public RenderedBitmapResult(
                @NonNull ManagedBitmap bitmap, @NonNull FullPageRenderOptions renderOptions) {
            this.bitmap = bitmap;
            this.renderOptions = renderOptions;
        }

        /**
         * Wraps a freshly rendered Bitmap in a ManagedBitmap.
         */
        public RenderedBitmapResult(@NonNull Bitmap bitmap, @NonNull FullPageRenderOptions renderOptions) {
            this.bitmap = new ManagedBitmap(bitmap);
            this.renderOptions = renderOptions;
        }
    }

    private static FullPageRenderOptions buildRenderOptions(
            InternalSize lowResBitmapSize, PageLayout.State state, boolean isVisible) {
        // The pool bitmap is used as the render target. Width and height are then read from it, so
        // the options always describe the bitmap that is actually reused.
        final Bitmap lowResBitmap =
                Modules.getBitmapPool()
                        .getBitmap(lowResBitmapSize.getWidth(), lowResBitmapSize.getHeight());
        return new FullPageRenderOptions.Builder(state.getDocument(), state.getPageIndex())
                .withPageRenderConfiguration(state.getPageRenderConfiguration())
                .priority(isVisible ? 15 : 5)
                .reuseBitmap(lowResBitmap)
                .bitmapWidth(lowResBitmap.getWidth())
                .bitmapHeight(lowResBitmap.getHeight())
                .excludedAnnotations(state.getRendererExcludedAnnotations())
                .excludedAnnotationTypes(state.getRendererExcludedAnnotationTypes())
                .drawRedactAsRedacted(state.isRedactionPreviewEnabled())
                .dontRenderText(state.getDontRenderText())
                .build();
    }
}
