package com.pspdfkit.internal.views.page.subview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.rendering.PageRenderer;
import com.pspdfkit.internal.rendering.options.PageRegionRenderOptions;
import com.pspdfkit.internal.utilities.ObjectPool;
import com.pspdfkit.internal.utilities.Preconditions;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.threading.PriorityScheduler;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.internal.views.page.PageView;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.e_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Subview that renders the visible part of a zoomed page as tiles.
 */
public final class TileSubview extends PageView.Subview {

    private static final int TILE_ROWS = 3;
    private static final int TILE_COLUMNS = 3;

    /**
     * The maximum pool size of the {@link Rect} pool for the tile rectangles.
     */
    private static final int RECTS_TO_POOL = 500;

    /** Default value of rendered zoom scale, if the value is zero, the tile wasn't rendered yet. */
    private static final float RENDER_ZOOM_SCALE_NOT_SET = 0;

    /**
     * The paint used for drawing the tile bitmaps.
     */
    private final @NonNull Paint tileBitmapPaint = new Paint();

    /**
     * The local visible rect calculated for the current page view.
     */
    private final @NonNull Rect localVisibleRect = new Rect();

    /** Copy of the visible rect taken for a tile build, only used on the tiles scheduler. */
    private final @NonNull Rect buildVisibleRect = new Rect();
    /*** The zoom level on which the tiles were rendered, used to determine whether the tiles should be re-rendered. */
    private float renderedZoomScale = RENDER_ZOOM_SCALE_NOT_SET;

    /*** The zoom level on which the outdated tiles were rendered, used for drawing the outdated tiles scaled to the current zoom level. */
    private float outdatedTilesRenderedZoomScale = RENDER_ZOOM_SCALE_NOT_SET;

    /**
     * The pool of reusable {@link Rect} objects.
     */
    private final ObjectPool<Rect> rectPool = new ObjectPool<>(Rect::new, RECTS_TO_POOL);

    /** Disposable used for updating and rendering tiles. */
    @Nullable
    private Disposable tilesUpdateDisposable;

    /** Scheduler used for scheduling tiles update and rendering. */
    @NonNull
    private final PriorityScheduler tilesScheduler = Modules.getThreading()
            .getNewPriorityScheduler("tile-coordinator", 1);

    /** A list of tiles that are currently rendered or being rendered. */
    @NonNull
    private final List<Tile> tiles = new ArrayList<>(TILE_COLUMNS * TILE_ROWS);

    /** A list of tiles that were outdated by change of the zoom, these tiles are drawn scaled to the current zoom and will be recycled when all new tiles are rendered. */
    @NonNull
    private final List<Tile> outdatedTiles = new ArrayList<>(TILE_COLUMNS * TILE_ROWS);

    /** A list of rectangles that define possible tiles for the current visible local rectangle. This list is recalculated on each full tile initialization. */
    @NonNull
    private final List<Rect> possibleTilePositions = new ArrayList<>(TILE_COLUMNS * TILE_ROWS * 2);

    private final int tileWidth;
    private final int tileHeight;

    public TileSubview(@NonNull PageView pageView, @NonNull DisplayMetrics displayMetrics) {
        super(pageView);

        localVisibleRect.set(pageView.getLocalVisibleRect());
        // Each tile covers half of the screen in each dimension.
        tileWidth = displayMetrics.widthPixels / 2;
        tileHeight = displayMetrics.heightPixels / 2;

        // Every Tile takes its bitmap from this pool, so the pool is set up for exactly one tile's
        // size. On a 1080x1920 display that is 540x960.
        Modules.getBitmapPool().initializeBitmapTilePool(tileWidth, tileHeight);
    }

    /**
     * Static entry point used by SubviewResultConsumer (mode 2) to hand over the tiles built on
     * the tile scheduler.
     */
    public static void replaceTiles(TileSubview subview, List list) {
        subview.setTiles(list);
    }

    /**
     * Old entries are not recycled here. Before starting the build, initializeAndRenderTiles has
     * already recycled them or moved them to outdatedTiles.
     */
    private void setTiles(@NonNull List<Tile> tiles) {
        this.tiles.clear();
        this.tiles.addAll(tiles);
    }

    @NonNull
    private List<Tile> buildTiles(PageLayout.State state) throws Exception {
        List<Tile> newTiles = new ArrayList<>(TILE_COLUMNS * TILE_ROWS);
        generatePossibleTileRects();

        for (Rect possibleTilePosition : possibleTilePositions) {
            if (Rect.intersects(possibleTilePosition, buildVisibleRect)) {
                newTiles.add(new Tile(state, possibleTilePosition));
            }
        }

        for (Tile newTile : newTiles) {
            newTile.render();
        }
        return newTiles;
    }

    private void recycleOutdatedTiles() {
        for (Tile tile : outdatedTiles) {
            tile.recycle();
        }
        outdatedTiles.clear();
        outdatedTilesRenderedZoomScale = RENDER_ZOOM_SCALE_NOT_SET;
    }

    private void generatePossibleTileRects() {
        final PageLayout.State currentState = state;
        if (currentState == null) {
            return;
        }

        // Previous positions go back to the pool before new ones are taken. If the state is null,
        // the old positions stay in place.
        returnRectsToPool();

        // Start half a tile before the visible rect; positive starts are moved to the tile grid position just below zero.
        int startX = buildVisibleRect.left - tileWidth / 2;
        int startY = buildVisibleRect.top - tileHeight / 2;

        if (startX > 0) {
            // Keeps the grid phase but moves the start into [-tileWidth, -1]. With tileWidth 540
            // and left 1000: startX = 730, then 730 - 2*540 = -350.
            startX -= ((startX / tileWidth) + 1) * tileWidth;
        }

        if (startY > 0) {
            startY -= ((startY / tileHeight) + 1) * tileHeight;
        }

        float pageLayoutZoom = currentState.getZoom();
        int pageWidth = (int) (currentState.getUnscaledPageLayoutSize().width * pageLayoutZoom);
        int pageHeight = (int) (currentState.getUnscaledPageLayoutSize().height * pageLayoutZoom);

        // +1 so we always cover the entire page
        int columns = ((Math.abs(startX) + pageWidth) / tileWidth) + 1;
        int rows = ((Math.abs(startY) + pageHeight) / tileHeight) + 1;

        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                int tilePositionX = (x * tileWidth) + startX;
                int tilePositionY = (y * tileHeight) + startY;
                // These rects are pooled and get overwritten on the next regeneration. Tile
                // therefore keeps its own copy.
                Rect position = rectPool.getObject();
                position.set(tilePositionX, tilePositionY, tilePositionX + tileWidth, tilePositionY + tileHeight);
                possibleTilePositions.add(position);
            }
        }
    }

    /**
     * Initializes tiles and then renders all of them.
     */
    private void initializeAndRenderTiles() {
        final PageLayout.State currentState = state;
        if (currentState == null) {
            return;
        }

        // Only a fully rendered set is kept as a scaled fallback until the new set finishes. A
        // partial set is recycled.
        if (allTilesRendered()) {
            // The previous outdated set is returned to the pool before it gets replaced.
            recycleOutdatedTiles();
            outdatedTiles.addAll(tiles);
            outdatedTilesRenderedZoomScale = renderedZoomScale;
        } else {
            for (Tile tile : tiles) {
                tile.recycle();
            }
        }

        tiles.clear();
        // Set before the build starts, because generateRenderOptions sizes the page with
        // renderedZoomScale.
        renderedZoomScale = currentState.getZoom();

        // Dispose previous updating disposable and start new one.
        RxJavaUtils.safelyDispose(tilesUpdateDisposable);
        // The result replaces tiles on the main thread. Disposing the previous build first stops a
        // stale result from overwriting this one.
        final Rect visibleRect = new Rect(localVisibleRect);
        tilesUpdateDisposable = Single.fromCallable(() -> {
                    buildVisibleRect.set(visibleRect);
                    return buildTiles(currentState);
                })
                .subscribeOn(tilesScheduler.priority(5))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubviewResultConsumer(this, 2));
    }

    private void updateAndRenderTiles() {
        final PageLayout.State currentState = state;
        if (currentState == null) {
            return;
        }

        // Without any tiles, run a full initialization unless one is already in progress.
        if (tiles.isEmpty()) {
            final Disposable disposable = tilesUpdateDisposable;
            if (disposable == null || disposable.isDisposed()) {
                initializeAndRenderTiles();
            }
            return;
        }

        // Only positions from the last full initialization are available here. The grid is not
        // regenerated.
        renderedZoomScale = currentState.getZoom();

        List<Rect> remainingTileRects = new ArrayList<>();
        boolean needsRedraw = false;

        // Remove tiles that are no longer needed, add new ones that we don't have or were removed.
        Iterator<Tile> tileIterator = tiles.iterator();
        while (tileIterator.hasNext()) {
            Tile tile = tileIterator.next();
            boolean tileIntersectsLocalVisibleRect = Rect.intersects(tile.tilePosition, localVisibleRect);
            if (!tileIntersectsLocalVisibleRect) {
                tile.recycle();
                tileIterator.remove();
                needsRedraw = true;
            } else {
                remainingTileRects.add(tile.tilePosition);
            }
        }

        // Add new tiles.
        for (Rect tilePosition : possibleTilePositions) {
            // Tile is needed if it intersects with the current visible local rect and is new or was removed.
            if (Rect.intersects(tilePosition, localVisibleRect) && !remainingTileRects.contains(tilePosition)) {
                Tile newTile = new Tile(currentState, tilePosition);
                tiles.add(newTile);
                newTile.render();
            }
        }

        if (needsRedraw) {
            ViewCompat.postInvalidateOnAnimation(pageView);
        }
    }

    private void returnRectsToPool() {
        rectPool.returnObjects(possibleTilePositions);
        possibleTilePositions.clear();
    }

    private void clearAllTiles() {
        recycleOutdatedTiles();
        // The redraw is only needed if something was visible. The outdated tiles are recycled
        // either way.
        boolean needsRedraw = !tiles.isEmpty();
        for (Tile tile : tiles) {
            tile.recycle();
        }
        tiles.clear();
        renderedZoomScale = RENDER_ZOOM_SCALE_NOT_SET;

        if (needsRedraw) {
            ViewCompat.postInvalidateOnAnimation(pageView);
        }
    }

    /**
     * @return Whether there are tiles and all of them are rendered.
     */
    public boolean allTilesRendered() {
        // An empty set counts as not rendered. Because of this, initializeAndRenderTiles never
        // moves an empty set into outdatedTiles.
        if (tiles.isEmpty()) {
            return false;
        }
        for (Tile tile : tiles) {
            if (!tile.rendered) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean draw(@NonNull Canvas canvas) {
        final PageLayout.State currentState = state;
        if (currentState == null) {
            throw new IllegalStateException(
                    "Trying to draw the TileSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
        }

        if (pageView.isPageVisibleToUser()) {
            // Outdated tiles take precedence. New tiles are not drawn until notifyTileRendered
            // recycles the outdated set. Scale example: rendered at 2.0, now 3.0, so the bitmaps
            // are drawn at 1.5.
            if (!outdatedTiles.isEmpty() && outdatedTilesRenderedZoomScale != RENDER_ZOOM_SCALE_NOT_SET) {
                float scale = currentState.getZoom() / outdatedTilesRenderedZoomScale;
                canvas.save();
                canvas.scale(scale, scale);
                for (Tile outdatedTile : outdatedTiles) {
                    if (outdatedTile.rendered) {
                        canvas.drawBitmap(outdatedTile.tileBitmap, outdatedTile.tilePosition.left, outdatedTile.tilePosition.top, tileBitmapPaint);
                    }
                }
                canvas.restore();
                // Returns true even if none of the tiles has finished rendering yet.
                return true;
            } else if (!tiles.isEmpty() && renderedZoomScale != RENDER_ZOOM_SCALE_NOT_SET) {
                float scale = currentState.getZoom() / renderedZoomScale;
                canvas.save();
                canvas.scale(scale, scale);
                for (Tile tile : tiles) {
                    if (tile.rendered) {
                        canvas.drawBitmap(tile.tileBitmap, tile.tilePosition.left, tile.tilePosition.top, tileBitmapPaint);
                    }
                }
                canvas.restore();
                return true;
            }
        }
        return false;
    }

    @Override
    public void finalize() throws Throwable {
        // recycle leaves this per-instance scheduler running. It is shut down only here.
        tilesScheduler.shutdown();
        super.finalize();
    }

    @Override
    public void recycle() {
        super.recycle();
        // Disposing the build before clearing prevents a late result from repopulating tiles after
        // recycle.
        tilesUpdateDisposable = RxJavaUtils.safelyDispose(tilesUpdateDisposable);
        clearAllTiles();
    }

    public void render() {
        if (pageView.isPageVisibleToUser()) {
            localVisibleRect.set(pageView.getLocalVisibleRect());
            initializeAndRenderTiles();
        }
    }

    @Override
    public void updateView() {
        updateView(false);
    }

    public void updateView(boolean forceRedrawTiles) {
        final PageLayout.State currentState = state;
        if (currentState == null) {
            throw new IllegalStateException(
                    "Trying to update the TileSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
        }

        boolean isPageVisible = pageView.getParentView().isPageVisibleToUser();

        localVisibleRect.set(pageView.getLocalVisibleRect());

        // Tiles are used above zoom 1.1, or between 0.9 and 1.1 while not scrolling.
        boolean mightHaveTooLowZoom = currentState.getZoom() > (1f - 0.1f);
        boolean hasTooHighZoom = currentState.getZoom() > (1f + 0.1f);

        boolean isScrolling = pageView.getParentView().getParentView().isScrolling();

        // False before anything was rendered, so the first update goes through
        // updateAndRenderTiles. With no tiles, that starts a full initialization.
        final boolean zoomChanged = renderedZoomScale != currentState.getZoom() && renderedZoomScale != RENDER_ZOOM_SCALE_NOT_SET;

        if (!isPageVisible) {
            clearAllTiles();
        } else if (!hasTooHighZoom && (!mightHaveTooLowZoom || isScrolling)) {
            // The zoom is too low for tiles, or the page is being scrolled; tiles are only cleared while scrolling.
            if (isScrolling) {
                clearAllTiles();
            }
        } else if (zoomChanged) {
            // Without forcing, the existing tiles are kept and draw scales them to the new zoom.
            if (forceRedrawTiles) {
                initializeAndRenderTiles();
            }
        } else {
            // Tiles are updated without clearing out the ones that are showing.
            updateAndRenderTiles();
        }
    }

    /**
     * Error handler for the tile rendering, it logs the failure.
     */
    public static final class RenderErrorHandler implements Consumer<Throwable> {
        private final Rect tilePosition;

        public RenderErrorHandler(Rect tilePosition) {
            this.tilePosition = tilePosition;
        }

        @Override
        public void accept(@NonNull Throwable throwable) {
            // Rendering failures are only logged. The tile stays unrendered and is skipped when
            // drawing.
            PdfLog.e("PSPDFKit.PdfView", "Failed when trying to render a tile at position " + tilePosition.toString() + ", reason: " + throwable.getMessage());
        }
    }

    /**
     * The result handler for the rendering, it stores the rendered tile bitmap.
     */
    public static final class RenderResultHandler implements Consumer<Bitmap> {
        WeakReference<TileSubview> tileSubviewWeakReference;

        WeakReference<Tile> tileWeakReference;

        public RenderResultHandler(@NonNull TileSubview tileSubview, @NonNull Tile tile) {
            tileSubviewWeakReference = new WeakReference<>(tileSubview);
            tileWeakReference = new WeakReference<>(tile);
        }

        @Override
        public void accept(@NonNull Bitmap result) {
            // If the tile or the subview has been collected, the result is ignored.
            Tile tile = tileWeakReference.get();
            TileSubview tileSubview = tileSubviewWeakReference.get();
            if (tile != null && tileSubview != null) {
                tile.tileBitmap = result;
                tile.rendered = true;
                tileSubview.notifyTileRendered();
                ViewCompat.postInvalidateOnAnimation(tileSubview.pageView);
            }
        }
    }

    /**
     * Called when a tile finished rendering. Once all tiles are rendered, outdated tiles are recycled and the page view is notified.
     */
    private void notifyTileRendered() {
        // Nothing happens until every tile of the set is rendered or has failed. Then the outdated
        // tiles are dropped, so draw switches to the new set.
        if (tiles.isEmpty()) {
            return;
        }
        for (Tile tile : tiles) {
            if (!tile.rendered && !tile.failed) {
                return;
            }
        }

        recycleOutdatedTiles();
        // Notify the pageView that tiles are rendered.
        pageView.onSubviewRendered(PageView.RenderType.Detail);
        ViewCompat.postInvalidateOnAnimation(pageView);
    }

    /**
     * Representation of tiles used in subview. Each tile holds the options for rendering its region of the page
     * and stores the rendered bitmap.
     */
    public class Tile {

        /**
         * Because render cancels the previous request first, repeated calls within this delay drop
         * the earlier request before it is subscribed.
         */
        private static final long TILE_RENDER_DELAY_MS = 100;

        /** Handler for rendering errors. */
        @NonNull
        private final Consumer<Throwable> renderErrorHandler;
        /** Handler for the rendered bitmap. */
        @NonNull
        private final Consumer<Bitmap> renderResultHandler;
        @NonNull
        private final PageLayout.State state;
        final Rect tilePosition;
        Bitmap tileBitmap;
        boolean rendered = false;
        boolean failed = false;
        private final PageRegionRenderOptions.Builder renderOptionsBuilder;
        /** Disposable of the rendering in progress. */
        @Nullable
        private Disposable renderDisposable;

        public Tile(@NonNull PageLayout.State state, @NonNull Rect rect) {
            Preconditions.requireNotNull(state, "state was null");

            this.state = state;
            // Copied because the caller's rect comes from the pool and gets reused.
            this.tilePosition = new Rect(rect);

            tileBitmap = Modules.getBitmapPool().getTileBitmap();
            final Consumer<Throwable> errorLogger = new RenderErrorHandler(rect);
            renderErrorHandler = throwable -> {
                errorLogger.accept(throwable);
                failed = true;
                notifyTileRendered();
            };
            renderResultHandler = new RenderResultHandler(TileSubview.this, this);

            // The negative offsets shift the page so that the tile's top-left corner lands at the
            // bitmap origin.
            renderOptionsBuilder = new PageRegionRenderOptions.Builder(state.getDocument(), state.getPageIndex())
                    .withPageRenderConfiguration(state.getPageRenderConfiguration())
                    .dontRenderText(state.getDontRenderText())
                    .reuseBitmap(tileBitmap)
                    .bitmapWidth(tileBitmap.getWidth())
                    .bitmapHeight(tileBitmap.getHeight())
                    .x(-rect.left)
                    .y(-rect.top);
        }

        @NonNull
        private PageRegionRenderOptions generateRenderOptions() {
            // Uses renderedZoomScale rather than the state zoom, so the size matches the zoom the
            // set was started for.
            int pageWidth = (int) (state.getUnscaledPageLayoutSize().width * TileSubview.this.renderedZoomScale);
            int pageHeight = (int) (state.getUnscaledPageLayoutSize().height * TileSubview.this.renderedZoomScale);
            // Render with specific priority depending on the zoom ratio.
            boolean lowPriority = TileSubview.this.localVisibleRect.width() * 1.2f > pageWidth
                    || TileSubview.this.localVisibleRect.height() * 1.2f > pageHeight;

            return renderOptionsBuilder
                    .priority(lowPriority ? 3 : 10)
                    .fullPageWidth(pageWidth)
                    .fullPageHeight(pageHeight)
                    .excludedAnnotations(state.getRendererExcludedAnnotations())
                    .excludedAnnotationTypes(state.getRendererExcludedAnnotationTypes())
                    .drawRedactAsRedacted(state.isRedactionPreviewEnabled())
                    .build();
        }

        public void cancelRenderingInProgress() {
            renderDisposable = RxJavaUtils.safelyDispose(renderDisposable);
            // Cleared so that draw and allTilesRendered stop treating the tile as finished.
            rendered = false;
            failed = false;
        }

        public void recycle() {
            cancelRenderingInProgress();
            // Hand the bitmap over back to the pool.
            Modules.getBitmapPool().putTileBitmap(tileBitmap);
            // The bitmap belongs to the pool from now on. rendered is already false, so draw skips
            // this tile.
            tileBitmap = null;
        }

        public void render() {
            cancelRenderingInProgress();

            // Start new rendering, delayed by TILE_RENDER_DELAY_MS.
            renderDisposable = PageRenderer.renderPageRegion(this.generateRenderOptions())
                    .delaySubscription(TILE_RENDER_DELAY_MS, TimeUnit.MILLISECONDS, e_2.b)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(renderResultHandler, renderErrorHandler);
        }
    }
}
