package com.pspdfkit.internal.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.R;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.jni.NativeDocumentEditor;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.rendering.PageRenderer;
import com.pspdfkit.internal.rendering.options.DocumentEditorPageRenderOptions;
import com.pspdfkit.internal.rendering.options.FullPageRenderOptions;
import com.pspdfkit.internal.utilities.ConfigurationUtils;
import com.pspdfkit.internal.utilities.DrawingUtils;
import com.pspdfkit.internal.utilities.LocalizationUtils;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.rx.SimpleSingleObserver;
import com.pspdfkit.internal.views.document.editor.ThumbnailGridItemStyleConfiguration;
import com.pspdfkit.internal.views.document.editor.ThumbnailGridItemView;
import com.pspdfkit.internal.views.document.editor.ThumbnailGridItemViewHolder;
import com.pspdfkit.internal.views.document.editor.ThumbnailGridPageSelectionManager;
import com.pspdfkit.internal.views.document.editor.ThumbnailGridRecyclerView;
import com.pspdfkit.internal.views.drawables.BoundedColorDrawable;
import com.pspdfkit.internal.views.drawables.FadeInDrawable;
import com.pspdfkit.ui.drawable.PdfDrawable;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;
import com.pspdfkit.utils.Size;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Implements the {@link RecyclerView.Adapter} for displaying a grid of PDF document page thumbnails.
 * <p>
 * Bound pages are added to a render queue ordered by page index. After a short delay the queue is
 * processed one page at a time, and each finished page starts rendering the next one.
 */
public class ThumbnailGridAdapter extends RecyclerView.Adapter<ThumbnailGridItemViewHolder> {

    /**
     * Delay before the queued pages start rendering after an item was bound.
     */
    private static final long PAGE_RENDER_DELAY_MS = 100;

    /**
     * If it takes longer than this much time to render a page thumbnail, we will show an animation to fade in the page
     * instead of just showing it.
     */
    private static final long PAGE_RENDER_FADE_DELAY_MS = 50;

    @NonNull private final Context context;
    @NonNull private final InternalPdfDocument document;
    private final ThumbnailGridItemStyleConfiguration thumbnailGridItemStyleConfiguration;

    @NonNull private final PageRenderConfiguration pageRenderConfiguration;

    @Nullable private final ThumbnailGridRecyclerView.Listener thumbnailGridListener;

    @NonNull private final ThumbnailGridPageSelectionManager thumbnailGridPageSelectionManager;

    @Nullable private NativeDocumentEditor nativeDocumentEditor;

    /** Page index of currently highlighted page in the document view. */
    private int highlightedItemPosition = -1;

    /**
     * Jobs come out lowest page index first, whatever order they were bound in. The capacity of 15
     * is only the starting size, and the queue grows past it. Each holder has at most one queued
     * job, because onBindViewHolder removes the old job before adding a new one.
     */
    @NonNull private final PriorityQueue<PageRenderJob> pendingPagesToRender = new PriorityQueue<>(15, new PageRenderJobComparator());

    /** Exclude annotations of these types when rendering page images. */
    private final ArrayList<AnnotationType> excludedAnnotationTypes;

    /**
     * The no-argument Handler binds to the Looper of the creating thread, so the adapter must be
     * built on a thread that has one.
     */
    @NonNull private final Handler handler = new Handler();

    /**
     * onBindViewHolder removes and reposts this runnable on every bind, so rendering starts only
     * 100 ms after the last bind. One run starts one page, and each success starts the next.
     */
    @NonNull private final Runnable renderPendingPagesRunnable = () -> triggerRenderNextPendingPage(this);

    /** The list of all drawable providers that we will use to collect drawables from. */
    private final List<PdfDrawableProvider> drawableProviders = new ArrayList<>();

    /** The estimated width of a grid item, used to size the thumbnails. */
    private final int estimatedItemWidth;

    /** If annotations marked for redaction should preview their final form. */
    private boolean redactionAnnotationPreviewEnabled;

    private boolean showPageLabels;

    public ThumbnailGridAdapter(
            @NonNull final Context context,
            @NonNull final InternalPdfDocument document,
            @NonNull final ThumbnailGridItemStyleConfiguration thumbnailGridItemStyleConfiguration,
            @Nullable final ThumbnailGridRecyclerView.Listener thumbnailGridListener,
            @NonNull final ThumbnailGridPageSelectionManager thumbnailGridPageSelectionManager,
            @NonNull final PdfConfiguration configuration,
            final int estimatedItemWidth,
            final boolean showPageLabels,
            final boolean redactionAnnotationPreviewEnabled) {

        this.context = context;
        this.document = document;
        this.thumbnailGridItemStyleConfiguration = thumbnailGridItemStyleConfiguration;
        this.pageRenderConfiguration = ConfigurationUtils.getPageRenderConfiguration(configuration, document);
        this.showPageLabels = showPageLabels;
        this.thumbnailGridListener = thumbnailGridListener;
        this.thumbnailGridPageSelectionManager = thumbnailGridPageSelectionManager;
        this.estimatedItemWidth = estimatedItemWidth;
        this.excludedAnnotationTypes = new ArrayList<>(configuration.getExcludedAnnotationTypes());
        this.redactionAnnotationPreviewEnabled = redactionAnnotationPreviewEnabled;
    }

    @Override
    public int getItemCount() {
        // While an editor is set, the item count comes from it; otherwise it comes from the
        // document.
        if (nativeDocumentEditor == null) {
            return document.getPageCount();
        } else {
            return nativeDocumentEditor.getPageCount();
        }
    }

    /**
     * Rebinds every item so thumbnails render again with the new providers' drawables.
     */
    public void setDrawableProviders(@NonNull final List<PdfDrawableProvider> providers) {
        drawableProviders.clear();
        drawableProviders.addAll(providers);
        notifyDataSetChanged();
    }

    /**
     * Sets an item in the thumbnail list to be highlighted item.
     *
     * @param pageToHighlightIndex The index of the item to highlight.
     */
    public void setHighlightedItem(@IntRange(from = 0) final int pageToHighlightIndex, @NonNull RecyclerView thumbnailGridRecyclerView) {
        if (nativeDocumentEditor != null) {
            // We don't support highlighting in editor mode.
            return;
        }
        final int oldHighlightedItemPosition = highlightedItemPosition;
        // -1 means nothing is highlighted. Asking again for the current highlight does nothing.
        if (oldHighlightedItemPosition > -1 && pageToHighlightIndex == oldHighlightedItemPosition) {
            // Highlighted item hasn't changed.
            return;
        }

        highlightedItemPosition = pageToHighlightIndex;
        // Only attached children are updated here. Other items get their highlight state in
        // onBindViewHolder.
        for (int i = 0, numPages = thumbnailGridRecyclerView.getChildCount(); i < numPages; i++) {
            final View view = thumbnailGridRecyclerView.getChildAt(i);
            final int adapterPosition = thumbnailGridRecyclerView.getChildAdapterPosition(view);
            if (adapterPosition != pageToHighlightIndex && adapterPosition != oldHighlightedItemPosition) {
                continue;
            }
            final ThumbnailGridItemViewHolder viewHolder = (ThumbnailGridItemViewHolder) thumbnailGridRecyclerView.getChildViewHolder(view);
            viewHolder.getDocumentEditorPageView().setHighlighted(adapterPosition == pageToHighlightIndex);
        }
    }

    public void startEditing(@NonNull final NativeDocumentEditor nativeDocumentEditor, @NonNull RecyclerView thumbnailGridRecyclerView) {
        // highlightedItemPosition is kept, so the rebind in stopEditing restores the highlight.
        // Nothing is rebound here.
        this.nativeDocumentEditor = nativeDocumentEditor;
        // Reset highlighting before showing the thumbnails since we are in edit mode.
        if (highlightedItemPosition > -1) {
            // Returns null when that item is not laid out, and then there is nothing to reset.
            final ThumbnailGridItemViewHolder viewHolder =
                    (ThumbnailGridItemViewHolder) thumbnailGridRecyclerView.findViewHolderForLayoutPosition(highlightedItemPosition);
            if (viewHolder != null) {
                viewHolder.getDocumentEditorPageView().setHighlighted(false);
            }
        }
    }

    public void stopEditing() {
        // Rebinds everything so the count, labels, highlight and thumbnails come from the document
        // again.
        nativeDocumentEditor = null;
        notifyDataSetChanged();
    }

    @Override
    public ThumbnailGridItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // All items share one view type.
        final ThumbnailGridItemView view = new ThumbnailGridItemView(context);
        return new ThumbnailGridItemViewHolder(view, thumbnailGridListener, thumbnailGridPageSelectionManager);
    }

    @Override
    public void onBindViewHolder(final ThumbnailGridItemViewHolder holder, int position) {
        // Drop any queued render jobs for this view holder.
        removePendingPageRenderRequest(holder);

        // Dispose a render subscription of this view holder that may not have completed yet.
        holder.disposable = RxJavaUtils.safelyDispose(holder.disposable);

        final ThumbnailGridItemView documentEditorPageView = holder.getDocumentEditorPageView();
        final boolean editingDocument = nativeDocumentEditor != null;

        // Set page label.
        if (editingDocument || !showPageLabels) {
            // Shows 1-based positions, so position 0 is labeled "1".
            documentEditorPageView.setItemLabelText(String.valueOf(position + 1));
        } else {
            documentEditorPageView.setItemLabelText(document.getPageLabel(position, true));
        }
        documentEditorPageView.setItemLabelStyle(thumbnailGridItemStyleConfiguration.itemLabelTextStyle);
        documentEditorPageView.setItemLabelBackground(thumbnailGridItemStyleConfiguration.itemLabelBackgroundDrawableRes);

        // Highlight the page at the highlighted position. Highlighting is not shown while the document editor is active.
        final boolean pageIsCurrentlyViewed = !editingDocument && position == highlightedItemPosition;
        documentEditorPageView.setHighlighted(pageIsCurrentlyViewed);

        final Size pageSize;
        if (editingDocument) {
            // While editing, sizes come from the editor already rotated.
            pageSize = nativeDocumentEditor.getRotatedPageSize(position);
        } else {
            pageSize = document.getPageSize(position);
        }
        final float pageSizeW = pageSize.width;
        final float pageSizeH = pageSize.height;

        // Stops the aspect calculation below from dividing by zero. This return comes before
        // setTag and before queuing, so no render is started.
        if (pageSizeW == 0 || pageSizeH == 0) {
            // Pages without a size only get a white placeholder.
            documentEditorPageView.setThumbnailDrawable(new ColorDrawable(Color.WHITE));
            return;
        }

        // Normalize and set the target thumbnail view sizes.
        int renderW = estimatedItemWidth;
        // Casting to int truncates, so the height ratio is usually slightly below the width ratio.
        // Example: a 612x792 page at width 200 gives thumbnailH 258; 258/792 is 0.3258, below
        // 200/612 at 0.3268. The width is then scaled to 199, which keeps the aspect ratio.
        final int thumbnailH = (int) ((pageSizeH / pageSizeW) * renderW);
        int renderH;
        if (thumbnailH / pageSizeH < renderW / pageSizeW) {
            // Keep the width in proportion to the truncated height.
            renderW = (int) ((double) thumbnailH / pageSizeH * pageSizeW);
            renderH = thumbnailH;
        } else {
            renderH = (int) ((double) renderW / pageSizeW * pageSizeH);
        }

        // If we have a new width/height, set them.
        final ViewGroup.LayoutParams currentThumbnailLayoutParams = documentEditorPageView.getThumbnailView().getLayoutParams();
        // The view is sized to estimatedItemWidth by thumbnailH. The bitmap is rendered at renderW
        // by renderH, which can be a pixel narrower.
        if (currentThumbnailLayoutParams.width != renderW || currentThumbnailLayoutParams.height != renderH) {
            currentThumbnailLayoutParams.width = estimatedItemWidth;
            currentThumbnailLayoutParams.height = thumbnailH;
            documentEditorPageView.getThumbnailView().setLayoutParams(currentThumbnailLayoutParams);
        }

        // Set empty page color drawable.
        final int currentBackgroundColor =
                pageRenderConfiguration.invertColors ? DrawingUtils.invertColor(pageRenderConfiguration.paperColor) : pageRenderConfiguration.paperColor;
        // The paper color, inverted when invertColors is set, stays visible until the render
        // arrives.
        BoundedColorDrawable drawable = new BoundedColorDrawable(currentBackgroundColor, estimatedItemWidth, thumbnailH);
        documentEditorPageView.setThumbnailDrawable(drawable);

        // Set the content description.
        documentEditorPageView.setContentDescription(
                LocalizationUtils.getString(context, R.string.pspdf__page_with_number, documentEditorPageView, position + 1));

        // Tag the view with its position so that results for an older position can be ignored.
        documentEditorPageView.setTag(position);

        // Queue the page and start rendering after a short delay.
        pendingPagesToRender.add(new PageRenderJob(holder, position, renderW, renderH));
        // Removing before posting keeps at most one pending runnable.
        handler.removeCallbacks(renderPendingPagesRunnable);
        handler.postDelayed(renderPendingPagesRunnable, PAGE_RENDER_DELAY_MS);

        // Holders are reused, so selection state is refreshed on every bind.
        thumbnailGridPageSelectionManager.refreshViewHolder(holder);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself.
        return position;
    }

    /**
     * Jobs are matched by holder identity. A linear scan is used because PriorityQueue has no
     * keyed removal.
     */
    private void removePendingPageRenderRequest(@NonNull final ThumbnailGridItemViewHolder viewHolder) {
        // Removes the queued render requests for the view holder.
        for (final Iterator<PageRenderJob> it = pendingPagesToRender.iterator(); it.hasNext(); ) {
            final PageRenderJob pageRenderJob = it.next();
            if (pageRenderJob.holder == viewHolder) {
                it.remove();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(final ThumbnailGridItemViewHolder holder) {
        // Stops any animation still running on a view that leaves the window.
        holder.itemView.clearAnimation();
    }

    @NonNull
    private List<PdfDrawable> getPdfDrawablesForGivenPage(@NonNull Context context, int pageIndex) {
        // Returns an empty list when there are no providers. Null or empty provider results are
        // skipped.
        final List<PdfDrawable> existingPdfDrawables = new ArrayList<>();
        if (document != null) {
            for (PdfDrawableProvider drawableProvider : drawableProviders) {
                List<? extends PdfDrawable> drawables = drawableProvider.getDrawablesForPage(context, document, pageIndex);
                if (drawables != null && !drawables.isEmpty()) {
                    existingPdfDrawables.addAll(drawables);
                }
            }
        }
        return existingPdfDrawables;
    }

    public boolean isRedactionAnnotationPreviewEnabled() {
        return redactionAnnotationPreviewEnabled;
    }

    public void setRedactionAnnotationPreviewEnabled(boolean redactionAnnotationPreviewEnabled) {
        this.redactionAnnotationPreviewEnabled = redactionAnnotationPreviewEnabled;
    }

    public void setShowPageLabels(boolean showPageLabels) {
        this.showPageLabels = showPageLabels;
    }

    /**
     * Ascending page index, so lower pages render first. Equal indices compare as 0, and their
     * order is then unspecified.
     */
    public static int compareByPageIndex(@NonNull PageRenderJob a, PageRenderJob b) {
        return Integer.compare(a.pageIndex, b.pageIndex);
    }

    /**
     * Renders the next pending page in our render queue, if there is one.
     */
    private void renderNextPendingPage() {
        // poll returns null on an empty queue. That ends the chain until a bind posts the runnable
        // again.
        final PageRenderJob request = pendingPagesToRender.poll();
        if (request != null) {
            renderPage(request.holder, request.pageIndex, request.renderW, request.renderH);
        }
    }

    /**
     * Renders the specified page and continues rendering remaining pending pages in the render queue once it succeeded.
     */
    private void renderPage(final ThumbnailGridItemViewHolder holder, final int pageIndex, final int renderW, final int renderH) {
        // Captured before rendering so the FadeInDrawable can fade from the placeholder that is
        // showing now.
        final Drawable previousDrawable = holder.getDocumentEditorPageView().getThumbnailDrawable();
        // uptimeMillis is monotonic, so changes to the wall clock do not distort the render time.
        final long startTimeMs = SystemClock.uptimeMillis();
        final Single<FadeInDrawable> thumbnailSingle =
                Single.d(renderPageBitmap(holder, pageIndex, renderW, renderH))
                        .j(mapToFadeInDrawableIfTookLong(previousDrawable, startTimeMs))
                        .p(Modules.getThreading().getBackgroundScheduler())
                        .k(AndroidSchedulers.mainThread());
        // Stored on the holder so that onBindViewHolder can dispose it when the holder is bound to
        // another page.
        final SimpleSingleObserver<FadeInDrawable> observer = setThumbnailAndStartRenderingNextPage(holder, pageIndex);
        thumbnailSingle.n(observer);
        holder.disposable = observer;
    }

    @NonNull
    private Supplier renderPageBitmap(ThumbnailGridItemViewHolder holder, int pageIndex, int renderW, int renderH) {
        return () -> {
            // Refresh the reusable bitmap.
            Modules.getBitmapPool().putBitmap(holder.pageBitmap);
            holder.pageBitmap = Modules.getBitmapPool().getBitmap(renderW, renderH);
            // Reads the field once, so the null check and the render call see the same value even
            // if editing starts or stops meanwhile.
            final NativeDocumentEditor nativeDocumentEditor = this.nativeDocumentEditor;
            if (nativeDocumentEditor == null) {
                return PageRenderer.renderFullPage(
                        new FullPageRenderOptions.Builder(document, pageIndex)
                                .priority(5)
                                .withPageRenderConfiguration(pageRenderConfiguration)
                                .reuseBitmap(holder.pageBitmap)
                                .bitmapWidth(holder.pageBitmap.getWidth())
                                .bitmapHeight(holder.pageBitmap.getHeight())
                                // Hide the border of required form fields in the thumbnail.
                                .formRequiredFieldBorderColor(Color.TRANSPARENT)
                                .excludedAnnotationTypes(excludedAnnotationTypes)
                                // Drawables supplied by the registered drawable providers.
                                .renderedDrawables(getPdfDrawablesForGivenPage(context, pageIndex))
                                .drawRedactAsRedacted(redactionAnnotationPreviewEnabled)
                                .build());
            }
            // While the document editor is active, pages are rendered through the editor without drawables.
            return PageRenderer.renderDocumentEditorPage(
                    new DocumentEditorPageRenderOptions.Builder(document, pageIndex, nativeDocumentEditor)
                            .priority(10)
                            .withPageRenderConfiguration(pageRenderConfiguration)
                            .reuseBitmap(holder.pageBitmap)
                            .bitmapWidth(holder.pageBitmap.getWidth())
                            .bitmapHeight(holder.pageBitmap.getHeight())
                            .excludedAnnotationTypes(excludedAnnotationTypes)
                            .drawRedactAsRedacted(redactionAnnotationPreviewEnabled)
                            .build());
        };
    }

    /**
     * Uses the specified thumbnail for the specified page and then renders the next pending page because we know we can accept
     * another page to render now.
     */
    @NonNull
    private SimpleSingleObserver<FadeInDrawable> setThumbnailAndStartRenderingNextPage(final ThumbnailGridItemViewHolder holder, final int position) {
        return new SimpleSingleObserver<FadeInDrawable>() {
            @Override
            public void onSuccess(FadeInDrawable fadeInDrawable) {
                // The view may have been bound to another position by the time the rendering was done.
                if ((int) holder.getDocumentEditorPageView().getTag() == position) {
                    holder.getDocumentEditorPageView().setThumbnailDrawable(fadeInDrawable);
                }
                // The chain continues even when the result was dropped. Only this success path
                // starts the next page; otherwise the queue waits for the next bind to repost the
                // runnable.
                continueRenderingPendingPages(ThumbnailGridAdapter.this);
            }
        };
    }

    @NonNull
    private Function mapToFadeInDrawableIfTookLong(final Drawable previousDrawable, final long startTimeMs) {
        return o -> {
            // Check for a delay in rendering the page. If the rendering takes too long,
            // we'll show an animation to fade in the page content.
            final long renderTimeMs = SystemClock.uptimeMillis() - startTimeMs;
            // For example, 80 ms of rendering is above the 50 ms threshold and fades in; 30 ms
            // shows the page at once.
            final boolean animate = renderTimeMs > PAGE_RENDER_FADE_DELAY_MS;
            // The value passed in is the Bitmap returned by the render supplier.
            return new FadeInDrawable(context.getResources(), (Bitmap) o, previousDrawable, animate);
        };
    }

    /**
     * Called by the delayed runnable after binds settle.
     */
    private static void triggerRenderNextPendingPage(@NonNull final ThumbnailGridAdapter instance) {
        instance.renderNextPendingPage();
    }

    /**
     * Called after each successful render to keep draining the queue.
     */
    private static void continueRenderingPendingPages(@NonNull final ThumbnailGridAdapter instance) {
        instance.renderNextPendingPage();
    }

    private static final int INVALID_ADAPTER_POSITION = -1;

    /** A queued request to render a page into a view holder. */
    public static final class PageRenderJob {
        /**
         * The holder is compared by identity to drop the job when the holder is rebound. renderW
         * and renderH give the bitmap size.
         */
        final ThumbnailGridItemViewHolder holder;
        final int pageIndex;
        final int renderW;
        final int renderH;

        public PageRenderJob(final ThumbnailGridItemViewHolder holder, final int pageIndex, final int renderW, final int renderH) {
            this.holder = holder;
            this.pageIndex = pageIndex;
            this.renderW = renderW;
            this.renderH = renderH;
        }
    }
}
