/*
 * Serves as the base for the document view's layout strategies. It holds the viewport size, the
 * zoom limits, the page spacing and the view insets, and leaves page geometry, scrolling, zooming
 * and gesture handling to subclasses. Shared code maps PDF coordinates to page-layout coordinates
 * by scaling by the page height and flipping the y-axis, and builds visible rectangles from the
 * document view's scroll position. Restoring a view state takes two steps: setViewState stores a
 * pending state and queues a runnable, and the state is applied the next time
 * executeOnScrollRunnables runs. Page snapping is debounced through a short main-thread timer that
 * each postSnapToPage call restarts.
 */
package com.pspdfkit.internal.views.document.manager;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.document.PageIndexConverter;
import com.pspdfkit.internal.utilities.DrawingUtils;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.utils.Size;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.functions.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class LayoutManager {
    /**
     * Minimum fling velocity needed to change to another page.
     */
    public static final int MIN_FLING_SPEED_FOR_PAGE_CHANGE = 2000;
    /** Distance needed to scroll between pages (in dip). */
    public static final int MIN_SCROLL_DISTANCE_DP = 32;
    /** Delay in ms before snapping to the page. */
    public static final int SNAP_TO_PAGE_DELAY = 50;
    /** Constant used to indicate that a page was not set as the current page. */
    public static final int PAGE_NOT_SET = -1;
    /** A constant used for a zero ANIM value. */
    protected static final int ANIM_NONE_MS = 0;
    /** A constant used for ANIM_SNAP value. */
    protected static final int ANIM_SNAP_MS = 400;
    /** A default scroll on page changed delay. */
    protected static final int DEFAULT_SCROLL_ON_PAGE_CHANGED_DELAY = 100;
    /** A default zoom on page changed delay. */
    protected static final int DEFAULT_ZOOM_ON_PAGE_CHANGED_DELAY = 500;
    protected static final float DOUBLE_TAP_ZOOM_FACTOR = 2.5f;
    /**
     * Every subscription starts a new 50 ms timer whose completion is delivered on the Android
     * main thread, so snapToPage runs on the UI thread.
     */
    private final Completable snapToPageDelayCompletable = Completable.timer(SNAP_TO_PAGE_DELAY, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    /**
     * Kept as a field so every postSnapToPage call subscribes the same action instead of creating
     * a new lambda.
     */
    private final Action snapToPageAction = () -> snapToPage();
    /**
     * The three zoom values are fixed at construction and exposed only through their getters.
     */
    protected final float defaultZoomScale;
    protected final float minZoomScale;
    protected final float maxZoomScale;
    /** Padding between pages. */
    protected final int pageSpacing;
    /** View port width. */
    protected int screenWidth;
    /** View port height. */
    protected int screenHeight;
    /** Left position of the document view within its parent. */
    @IntRange(from = 0)
    protected int insetLeft = 0;
    /** Top position of the document view within its parent. */
    @IntRange(from = 0)
    protected int insetTop = 0;
    /**
     * Change of the document view's left position since the last size change.
     */
    protected int insetOffsetLeft = 0;
    /**
     * Change of the document view's top position since the last size change.
     */
    protected int insetOffsetTop = 0;
    /**
     * Reset to false in onSizeChanged and reported by isTouching(); subclasses are expected to
     * update it from touch events.
     */
    protected boolean isTouching = false;
    /**
     * Subscription of the pending snap timer; it is null until the first postSnapToPage call and
     * is disposed whenever a new timer replaces it.
     */
    @Nullable
    private Disposable snapToPageDisposable = null;
    @NonNull
    protected final DocumentView dv;
    @NonNull
    protected final PdfDocument document;
    /** Real page index to adapter index converter. */
    @NonNull
    protected final PageIndexConverter pageIndexConverter;
    /**
     * Filled by postOnScroll and drained by executeOnScrollRunnables, in insertion order; while it
     * is non-empty, isIdle returns false.
     */
    private final List<Runnable> onScrollRunnables = new ArrayList();
    /**
     * Set by setViewState and cleared only by applyViewState once that same instance has been
     * applied.
     */
    @Nullable
    protected ViewState pendingViewStateForRestore;

    /**
     * The document is read from the view once here, so the manager keeps working on the document
     * the view held at construction.
     */
    public LayoutManager(@NonNull DocumentView dv, int screenWidth, int screenHeight, float defaultZoomScale, float minZoomScale, float maxZoomScale, int pageSpacing, @NonNull PageIndexConverter pageIndexConverter) {
        this.dv = dv;
        this.document = dv.getDocument();
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.defaultZoomScale = defaultZoomScale;
        this.minZoomScale = minZoomScale;
        this.maxZoomScale = maxZoomScale;
        this.pageSpacing = pageSpacing;
        this.pageIndexConverter = pageIndexConverter;
    }

    /**
     * True only between a postSnapToPage subscription and the moment its timer completes or is
     * disposed.
     */
    private boolean isSnapToPageActionScheduled() {
        return this.snapToPageDisposable != null && !this.snapToPageDisposable.isDisposed();
    }

    /** Drops the fling velocity when the fling goes against the scroll direction or the scrolled distance is too short. */
    public static int adaptFlingVelocityForPaginatedScrolling(float displayDensity, int flingDistance, int flingVelocity) {
        // A zero distance with a non-zero velocity counts as a direction change, because signum(0)
        // is 0. For example, distance +50 with velocity -3000 returns 0.
        boolean shouldDirectionChange = Math.signum(flingDistance) != Math.signum(flingVelocity);
        // The threshold equals MIN_SCROLL_DISTANCE_DP converted to pixels. At density 2.0 it is 64
        // px, so a distance of 40 returns 0, and a distance of 100 with velocity 3000 returns
        // 3000.
        boolean distanceTooSmall = Math.abs(flingDistance) < displayDensity * 32.0f;
        if (shouldDirectionChange || distanceTooSmall) {
            return 0;
        }
        return flingVelocity;
    }

    /**
     * Restores the position by recentring rather than by the saved rectangle's size. The saved PDF
     * centre is mapped into layout coordinates, a viewport-sized area at the saved zoom is built
     * around it, clamped by snapRectToPage, and applied without animation.
     */
    private void applyViewState(ViewState viewState) {
        int pageIndex = viewState.currentPageIndex;
        RectF visibleRectPage = viewState.visiblePdfRect;
        float zoomScale = viewState.currentZoom;
        PointF visibleRectPageCenter = DrawingUtils.getRectCenter(visibleRectPage);
        // Converts the centre point in place; later lines read the converted coordinates.
        TransformationUtils.convertPdfPointToViewPoint(visibleRectPageCenter, getPdfToPageLayoutTransformation(pageIndex, (Matrix) null));
        // The integer casts truncate. For a 1080x1920 screen at zoom 2 the area is 540x960, so a
        // centre of (300, 400) yields the rect (30, -80, 570, 880).
        int viewportAreaWidth = (int) (((float) this.screenWidth) / zoomScale);
        int viewportAreaHeight = (int) (((float) this.screenHeight) / zoomScale);
        RectF pageRect = new RectF(visibleRectPageCenter.x - (((float) viewportAreaWidth) / 2.0f), visibleRectPageCenter.y - (((float) viewportAreaHeight) / 2.0f), visibleRectPageCenter.x + (((float) viewportAreaWidth) / 2.0f), visibleRectPageCenter.y + (((float) viewportAreaHeight) / 2.0f));
        RectF finalVisibleRectPage = snapRectToPage(pageRect);
        zoomToPageRect(finalVisibleRectPage, pageIndex, 0L);
        // The identity check means a stale runnable from an earlier setViewState still zooms, but
        // it neither clears a newer pending state nor reports that state as restored.
        if (this.pendingViewStateForRestore == viewState) {
            this.pendingViewStateForRestore = null;
            this.dv.onViewStateRestored(viewState);
        }
    }

    @IntRange(from = 0)
    public abstract int getCurrentPageIndex();

    public float getDefaultZoomScale() {
        return this.defaultZoomScale;
    }

    @NonNull
    public DocumentView getDocumentView() {
        return this.dv;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public abstract int getAdapterIndex(int i, int i2);

    public abstract int getHorizontalScrollbarOffset();

    public abstract int getHorizontalScrollbarRange();

    public abstract int getMaxScrollX();

    public abstract int getMaxScrollY();

    public float getMaxZoomScale() {
        return this.maxZoomScale;
    }

    public float getMinZoomScale() {
        return this.minZoomScale;
    }

    public abstract int getPageHeight(@IntRange(from = 0) int i);

    public abstract int getPageIndex(int i, int i2);

    public abstract int getPageWidth(@IntRange(from = 0) int i);

    public abstract int getPageX(@IntRange(from = 0) int i);

    public abstract int getPageY(@IntRange(from = 0) int i);

    public abstract Size getUnscaledPageSize(@IntRange(from = 0) int i);

    public abstract int getVerticalScrollbarOffset();

    public abstract int getVerticalScrollbarRange();

    public abstract int getViewportX(@IntRange(from = 0) int i);

    public abstract int getViewportY(@IntRange(from = 0) int i);

    public abstract float getZoomScale(@IntRange(from = 0) int i);

    @IntRange(from = -1)
    public abstract int getSiblingPageIndex(@IntRange(from = -1) int i);

    @NonNull
    public RectF getVisiblePageRect() {
        return getVisiblePageRect(getCurrentPageIndex());
    }

    @NonNull
    public RectF getVisiblePageRect(@IntRange(from = 0) int pageIndex) {
        RectF visiblePageRect = new RectF();
        visiblePageRect.left = this.dv.getScrollX() - getPageX(pageIndex);
        visiblePageRect.top = this.dv.getScrollY() - getPageY(pageIndex);
        visiblePageRect.right = visiblePageRect.left + this.screenWidth;
        visiblePageRect.bottom = visiblePageRect.top + this.screenHeight;
        return visiblePageRect;
    }

    @NonNull
    public RectF getVisiblePdfRect() {
        RectF visiblePdfRect = getVisiblePageRect();
        // Relies on the rectangle being transformed in place. The result is expressed against the
        // current page only, even when the viewport spans several pages.
        TransformationUtils.convertViewRectToPdfRect(visiblePdfRect, getPdfToPageLayoutTransformation(getCurrentPageIndex(), (Matrix) null));
        return visiblePdfRect;
    }

    @NonNull
    public ViewState getViewState() {
        // While a restore is pending, the pending state itself is returned, so a state saved
        // mid-restore does not capture a half-applied position.
        if (this.pendingViewStateForRestore == null) {
            return new ViewState(getVisiblePdfRect(), getCurrentPageIndex(), getZoomScale(getCurrentPageIndex()));
        }
        return this.pendingViewStateForRestore;
    }

    @NonNull
    public RectF getVisibleScreenRect() {
        return getVisiblePageRect();
    }

    public boolean isIdle() {
        // All five conditions must hold. A true result from computeScroll counts as scrolling
        // still in progress.
        return !isZooming() && !computeScroll() && !isSnapToPageActionScheduled() && this.onScrollRunnables.isEmpty() && this.pendingViewStateForRestore == null;
    }

    public boolean isRestoringViewState() {
        return this.pendingViewStateForRestore != null;
    }

    public boolean isTouching() {
        return this.isTouching;
    }

    public abstract boolean isZooming();

    public abstract boolean computeScroll();

    public abstract void layoutChild(@NonNull PageLayout pageLayout);

    public abstract void measureChild(@NonNull PageLayout pageLayout, int i, int i2);

    public abstract boolean onDoubleTap(int i, int i2);

    public abstract boolean onDown();

    public abstract boolean onFling(int i, int i2);

    /**
     * The inset offsets must be computed before insetLeft and insetTop are overwritten, since they
     * are the difference between the old and new view position. If left moves from 0 to 100,
     * insetOffsetLeft becomes 100.
     */
    public void onSizeChanged(int screenWidth, int screenHeight) {
        this.insetOffsetLeft = this.dv.getLeft() - this.insetLeft;
        this.insetOffsetTop = this.dv.getTop() - this.insetTop;
        this.insetLeft = this.dv.getLeft();
        this.insetTop = this.dv.getTop();
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        RectF visiblePageRect = getVisibleScreenRect();
        // Shifts the visible area by how far the view moved, then resizes it to the new viewport
        // before zooming to it instantly.
        visiblePageRect.left += this.insetOffsetLeft;
        visiblePageRect.top += this.insetOffsetTop;
        visiblePageRect.right = visiblePageRect.left + this.screenWidth;
        visiblePageRect.bottom = visiblePageRect.top + this.screenHeight;
        zoomToScreenRect(visiblePageRect, 0L);
        // A size change ends any tracked touch, and a snap is scheduled so the layout settles on a
        // page afterwards.
        this.isTouching = false;
        postSnapToPage();
    }

    public abstract boolean onScale(float f, float f2, float f3);

    public abstract boolean onScaleBegin(float f, float f2, float f3);

    public abstract void onScaleEnd(float f);

    public abstract boolean onScroll(int i, int i2);

    public abstract void onUp(boolean isPageChanged);

    public abstract void scrollBy(int i, int i2, int i3);

    public abstract void scrollTo(@NonNull RectF rectF, @IntRange(from = 0) int i, long j, boolean z);

    /**
     * Each queued runnable runs once, in insertion order, and the queue is emptied afterwards, so
     * a runnable must be posted again to run on a later pass.
     */
    public void executeOnScrollRunnables() {
        for (Runnable onScrollRunnable : this.onScrollRunnables) {
            onScrollRunnable.run();
        }
        this.onScrollRunnables.clear();
    }

    @NonNull
    public Matrix getPdfToPageLayoutTransformation(@IntRange(from = 0) int pageIndex, @Nullable Matrix outMatrix) {
        // A supplied matrix is reset first so earlier transforms don't compound; otherwise a new
        // matrix is allocated.
        if (outMatrix != null) {
            outMatrix.reset();
        } else {
            outMatrix = new Matrix();
        }
        int viewPageHeight = getPageHeight(pageIndex);
        float pdfToViewScale = ((float) viewPageHeight) / document.getPageSize(pageIndex).height;
        outMatrix.setScale(pdfToViewScale, -pdfToViewScale);
        outMatrix.postTranslate(0.0f, (float) viewPageHeight);
        return outMatrix;
    }

    public void postOnScroll(@NonNull Runnable runnable) {
        this.onScrollRunnables.add(runnable);
    }

    public void postSnapToPage() {
        // Disposing the previous timer before subscribing means rapid calls keep pushing the snap
        // back, and only the last call's timer fires.
        RxJavaUtils.safelyDispose(this.snapToPageDisposable);
        this.snapToPageDisposable = this.snapToPageDelayCompletable.subscribe(this.snapToPageAction, g_2.e);
    }

    @NonNull
    public abstract RectF snapRectToPage(@NonNull RectF rectF);

    public abstract void smartZoom(@NonNull RectF rectF, @IntRange(from = 0) int i, long j);

    public abstract void setPage(@IntRange(from = 0) int i);

    public abstract void setPage(@IntRange(from = 0) int i, boolean z);

    public void setPageForZooming(@IntRange(from = 0) int pageIndex) {
        setPage(pageIndex, false);
    }

    /**
     * The page is set first so that layout happens on the target page. The actual zoom is deferred
     * to the scroll runnables, and getViewState returns this state until that runs.
     */
    public void setViewState(@NonNull ViewState viewState) {
        this.pendingViewStateForRestore = viewState;
        setPageForZooming(viewState.currentPageIndex);
        postOnScroll(() -> applyViewState(viewState));
    }

    public abstract void snapToPage();

    public abstract void snapToPage(boolean z);

    public abstract void zoomBy(int i, int i2, @IntRange(from = 0) int i3, float f, long j);

    /**
     * Fills the final long argument with 500, the same value as
     * DEFAULT_ZOOM_ON_PAGE_CHANGED_DELAY.
     */
    public void zoomTo(int i, int i2, @IntRange(from = 0) int i3, float f, long j) {
        zoomTo(i, i2, i3, f, j, 500L);
    }

    public abstract void zoomTo(int i, int i2, @IntRange(from = 0) int i3, float f, long j, long j2);

    public abstract void zoomTo(@NonNull RectF rectF, @IntRange(from = 0) int i, long j);

    public abstract void zoomToPageRect(@NonNull RectF rectF, @IntRange(from = 0) int i, long j);

    public abstract void zoomToScreenRect(@NonNull RectF rectF, long j);

    /**
     * Parcelable snapshot of the visible PDF rectangle, the page index and the zoom, as produced
     * by getViewState and consumed by setViewState. The rectangle is stored by reference, not
     * copied.
     */
    public static class ViewState implements Parcelable {
        public static final Creator<ViewState> CREATOR = new Creator<ViewState>() {
            public ViewState createFromParcel(Parcel p) {
                return new ViewState(p);
            }

            public ViewState[] newArray(int size) {
                return new ViewState[size];
            }
        };
        public final float currentZoom;
        public final int currentPageIndex;
        @NonNull
        public final RectF visiblePdfRect;

        public ViewState(@NonNull RectF visiblePdfRect, @IntRange(from = 0) int pageIndex, float currentZoom) {
            this.visiblePdfRect = visiblePdfRect;
            this.currentZoom = currentZoom;
            this.currentPageIndex = pageIndex;
        }

        /**
         * Prints only the centre of the visible rectangle, not its size.
         */
        public String toString() {
            StringBuilder s = new StringBuilder();
            s.append("ViewState{");
            s.append("visibleRectCenter=");
            s.append(new PointF(this.visiblePdfRect.centerX(), this.visiblePdfRect.centerY()));
            s.append(", currentZoom=");
            s.append(this.currentZoom);
            s.append(", currentPageIndex=");
            s.append(this.currentPageIndex);
            s.append('}');
            return s.toString();
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The write order (rectangle, page index, zoom) must match the read order in the Parcel
         * constructor, or the fields will be read incorrectly.
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(this.visiblePdfRect, flags);
            out.writeInt(this.currentPageIndex);
            out.writeFloat(this.currentZoom);
        }

        public ViewState(@NonNull Parcel in) {
            // Uses RectF's class loader to unparcel the rectangle, then reads the fields in the
            // order writeToParcel wrote them.
            this.visiblePdfRect = (RectF)in.readParcelable(RectF.class.getClassLoader());
            this.currentPageIndex = in.readInt();
            this.currentZoom = in.readFloat();
        }
    }
}
