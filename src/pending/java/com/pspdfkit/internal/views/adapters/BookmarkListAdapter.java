/*
 * Shows bookmarks in a RecyclerView, one row each, with a name, a page number or custom label,
 * page text and a thumbnail. Rows for the current page are marked with an arrow and the accent
 * color. Drag-and-drop callbacks reorder and remove entries in the backing list, and edit mode
 * shows the drag handles. Final positions go to the listener through onItemPositionSet only after
 * a move, either when editing ends or just before a delete. Binding reads the colors and the arrow
 * drawable that only setItemColorsAndIcons fills, so rows bound before that call get zero
 * (transparent) colors.
 */
package com.pspdfkit.internal.views.adapters;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.R;
import com.pspdfkit.bookmarks.Bookmark;
import com.pspdfkit.internal.utilities.ColorUtils;
import com.pspdfkit.internal.utilities.LocalizationUtils;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.views.adapters.bookmarks.BookmarkMetadataResolver;
import com.pspdfkit.internal.views.utils.bookmarks.BookmarksItemTouchHelper;
import com.pspdfkit.utils.Size;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.maybe.v_2;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * Adapter used for displaying bookmarks in a list and allows for reordering them if needed.
 */
public class BookmarkListAdapter extends RecyclerView.Adapter<BookmarkListAdapter.BookmarkViewHolder> implements BookmarksItemTouchHelper.DragDropListener {

    /** Listener for callbacks */
    public interface BookmarkListAdapterListener {
        /**
         * Called when the bookmark item was clicked.
         */
        void onItemClicked(@NonNull Bookmark item, int index);

        /**
         * Set the final position of the provided bookmark in this adapter. Called when the user
         * moved items while in editing mode. These will also be called on all items when
         * stopping editing mode.
         */
        void onItemPositionSet(@NonNull Bookmark item, int index);

        /**
         * Called when the provided bookmark was removed from the bookmark list.
         *
         * @return true if the item should be removed from the adapter's bookmark list.
         */
        boolean onItemRemoved(@NonNull Bookmark item, int index);
    }

    /**
     * Length of the highlight flash, which runs from the background color to the highlight color
     * and back.
     */
    private final static int HIGHLIGHT_DURATION_MS = 1000;
    /**
     * Pause before the flash starts, so with the duration a flash ends about 1.75 s after its
     * bind.
     */
    private final static int HIGHLIGHT_DELAY_MS = 750;
    /**
     * 0x40 is 64 of 255, so the highlight is the accent RGB at about 25% opacity.
     */
    private static final int HIGHLIGHT_ALPHA = 0x40;

    /**
     * The caller's list is kept by reference and changed in place by sort, swap and remove, so it
     * must be mutable for reordering and deletion to work.
     */
    @NonNull
    private List<Bookmark> bookmarks;
    @Nullable
    private final BookmarkListAdapterListener listener;
    @NonNull
    private final Context context;
    @ColorInt
    private int defaultTextColor;
    @ColorInt
    private int defaultSubTextColor;
    @ColorInt
    private int backgroundColor;
    @ColorInt
    private int accentColor;
    @ColorInt
    private int highlightColor;
    @ColorInt
    private int dragHandleIconColor;
    @DrawableRes
    private int dragHandleIcon;

    /**
     * Starts at 0, so rows on the first page are marked as current until setCurrentPageIndex is
     * called.
     */
    private int currentPageIndex = 0;
    private boolean currentlyEditing = false;
    private boolean itemsWereMoved = false;
    private Drawable arrowDrawable;
    @Nullable private BookmarkMetadataResolver metadataResolver;
    /**
     * Adapter position that should flash on its next bind. It is reset once used, so each
     * highlightItem call flashes at most once.
     */
    private int itemToHighlight = RecyclerView.NO_POSITION;
    /**
     * Read only during bind.
     */
    private boolean showPageLabels = true;

    public BookmarkListAdapter(@NonNull Context context, @Nullable BookmarkListAdapterListener listener) {
        this.context = context;
        this.bookmarks = Collections.emptyList();
        this.listener = listener;
        // Ids come from getItemId, which hashes each bookmark's UUID, so RecyclerView can follow
        // rows across moves.
        setHasStableIds(true);
    }

    /** Sets the bookmarks to display, sorts them and refreshes the list. */
    public void setBookmarks(@NonNull List<Bookmark> items, @Nullable BookmarkMetadataResolver metadataResolver) {
        this.bookmarks = items;
        this.metadataResolver = metadataResolver;
        // Sorts the caller's list in place by Bookmark's natural order, so the caller sees the new
        // order too.
        Collections.sort(items);
        notifyDataSetChanged();
    }

    /** The current page index is only used to highlight the page the current document state is on. */
    public void setCurrentPageIndex(int page) {
        this.currentPageIndex = page;
        notifyDataSetChanged();
    }

    /** Call in order to set the given editing state. */
    public void setEditing(boolean editing) {
        // Returning early avoids a needless full refresh, and avoids resetting itemsWereMoved
        // while editing is already on.
        if (editing == currentlyEditing) {
            return;
        }
        currentlyEditing = editing;
        notifyDataSetChanged();

        if (currentlyEditing) {
            // remember whether items were moved while editing so we don't send a spam of events if there were no changes
            itemsWereMoved = false;
        } else if (itemsWereMoved) {
            // Leaving edit mode after a move reports every index once; three bookmarks give
            // onItemPositionSet calls for 0, 1 and 2.
            notifyPositionSetForAllBookmarks();
        }
    }

    /** Change the colors and icons used by this adapter list items. */
    public void setItemColorsAndIcons(@ColorInt int defaultTextColor, @ColorInt int accentColor, @ColorInt int backgroundColor, @ColorInt int dragHandleIconColor, @DrawableRes int dragHandleIcon) {
        this.defaultTextColor = defaultTextColor;
        // Page number and description use this brightened version of the text color.
        this.defaultSubTextColor = ColorUtils.brightenColor(defaultTextColor);
        this.accentColor = accentColor;
        // Keeps the accent RGB and replaces its alpha; for example 0xFF2196F3 becomes 0x402196F3.
        this.highlightColor = Color.argb(HIGHLIGHT_ALPHA, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
        this.backgroundColor = backgroundColor;
        this.dragHandleIcon = dragHandleIcon;
        this.dragHandleIconColor = dragHandleIconColor;
        // Tinted with the accent and placed beside the page number of rows on the current page.
        this.arrowDrawable = ViewUtils.tintDrawable(ContextCompat.getDrawable(this.context, R.drawable.pspdf__arrow_right), accentColor);
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pspdf__outline_bookmarks_list_item, parent, false);
        return new BookmarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder viewHolder, int i) {
        final Bookmark item = bookmarks.get(i);
        // Resets the colors first, so a recycled holder drops the accent it may have had as a
        // current-page row before displayBookmark applies this row's state.
        setColorsAndIcon(viewHolder);
        displayBookmark(viewHolder, item);
    }

    private void setColorsAndIcon(BookmarkViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(backgroundColor);
        viewHolder.text.setTextColor(defaultTextColor);
        viewHolder.pageNumber.setTextColor(defaultSubTextColor);
        viewHolder.description.setTextColor(defaultSubTextColor);

        // A freshly tinted drawable is built at each bind; the handle is visible only in edit
        // mode.
        final Drawable handleDrawable = ViewUtils.getDrawable(context, dragHandleIcon, dragHandleIconColor);
        viewHolder.dragHandle.setImageDrawable(handleDrawable);
        viewHolder.dragHandle.setVisibility(currentlyEditing ? View.VISIBLE : View.GONE);
    }

    private void displayBookmark(@NonNull BookmarkViewHolder viewHolder, @NonNull Bookmark bookmark) {
        // A null name shows the generic bookmark string. Otherwise line feeds are flattened.
        if (bookmark.getName() == null) {
            viewHolder.text.setText(R.string.pspdf__bookmark);
        } else {
            viewHolder.text.setText(sanitizeTitle(bookmark.getName()));
        }

        // The page index is unboxed and shown one-based, so index 4 is shown as page 5. A bookmark
        // with a null page index would throw here.
        viewHolder.pageNumber.setText(LocalizationUtils.getString(context, R.string.pspdf__annotation_list_page, viewHolder.pageNumber, bookmark.getPageIndex() + 1));
        if (currentPageIndex == bookmark.getPageIndex()) {
            viewHolder.pageNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(arrowDrawable, null, null, null);
            viewHolder.pageNumber.setTextColor(accentColor);
            // On the current page the drag handle is also tinted with the accent instead of the
            // handle color.
            viewHolder.dragHandle.setImageDrawable(ViewUtils.getDrawable(context, dragHandleIcon, accentColor));
        } else {
            viewHolder.pageNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            viewHolder.pageNumber.setTextColor(defaultSubTextColor);
        }

        // Because we might recycle the ViewHolder, reset the description field.
        viewHolder.description.setText("");

        // Uses the holder's adapter position rather than the bound index to match the pending
        // highlight.
        int adapterPosition = viewHolder.getAdapterPosition();
        if (adapterPosition == itemToHighlight) {
            // Cleared before the animation starts, so a later rebind of the same row does not
            // flash again.
            itemToHighlight = RecyclerView.NO_POSITION;
            // ArgbEvaluator blends each channel, going from background to highlight and back over
            // one animation.
            final ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, highlightColor, backgroundColor);
            animator.setStartDelay(HIGHLIGHT_DELAY_MS);
            animator.setDuration(HIGHLIGHT_DURATION_MS);
            animator.addUpdateListener(animation -> BookmarkListAdapter.updateHighlightBackground(viewHolder, animation));
            animator.start();
        }

        // Without a resolver, rows show only the name and page number, with no label, text or
        // thumbnail.
        if (metadataResolver != null) {
            // Calls d on the holder's metadataDisposable before this bind adds new loads to it
            // with b.
            viewHolder.metadataDisposable.d();

            // A label is looked up only when page labels are on. A null label keeps the one-based
            // page number already set.
            final String customLabel = showPageLabels ? metadataResolver.getPageLabel(bookmark) : null;
            if (customLabel != null) {
                viewHolder.pageNumber.setText(customLabel);
            }

            // Cached text is shown right away. Otherwise getPageText runs on Schedulers.c and the
            // result is delivered on the main thread into the description.
            if (metadataResolver.getCachedPageText(bookmark) != null) {
                viewHolder.description.setText(metadataResolver.getCachedPageText(bookmark));
            } else {
                viewHolder.metadataDisposable.b(new v_2<>(metadataResolver
                    .getPageText(bookmark)
                    .h(Schedulers.c), AndroidSchedulers.mainThread(), 0)
                    .e(
                        viewHolder.description::setText,
                        Functions.e,
                        Functions.c
                    )
                );
            }

            // A thumbnail is requested only when the page or the render configuration differs from
            // the last load in this holder, or when the container is still at alpha 0, as after a
            // failed or unfinished load. Both fields start at -1, so the first bind always loads.
            if (viewHolder.lastPageIndex != bookmark.getPageIndex().intValue() || viewHolder.lastRenderConfigurationId != metadataResolver.getRenderConfigurationId() || viewHolder.pageImageContainer.getAlpha() == 0) {
                viewHolder.lastPageIndex = bookmark.getPageIndex();
                viewHolder.lastRenderConfigurationId = metadataResolver.getRenderConfigurationId();
                // Hides the old bitmap and resets the container to the configured size while the
                // new thumbnail loads.
                viewHolder.pageImageContainer.setAlpha(0);
                viewHolder.pageImage.setImageBitmap(null);
                viewHolder.pageImage.setVisibility(View.VISIBLE);
                final int imageWidth = context.getResources().getDimensionPixelSize(R.dimen.pspdf__bookmark_page_image_width);
                final int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.pspdf__bookmark_page_image_height);
                viewHolder.pageImageContainer.getLayoutParams().width = imageWidth;
                viewHolder.pageImageContainer.getLayoutParams().height = imageHeight;

                // Requests a thumbnail at the configured size. A success shows it on the main
                // thread and an error collapses the container.
                viewHolder.metadataDisposable.b(
                    new v_2<>(metadataResolver
                        .getPageThumbnail(bookmark, new Size(imageWidth, imageHeight))
                        .h(Schedulers.c), AndroidSchedulers.mainThread(), 0)
                        .e(
                            (bitmap) -> showPageImage(viewHolder, bitmap),
                            (throwable) -> hidePageImage(viewHolder, throwable),
                            Functions.c
                        )
                );
            }
        }
    }

    /**
     * Applies each interpolated ARGB value from the highlight animator as the row background.
     */
    private static void updateHighlightBackground(BookmarkViewHolder viewHolder, ValueAnimator animation) {
        viewHolder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue());
    }

    /**
     * Sizes the container to the bitmap's actual dimensions, which may differ from the size
     * requested, then fades it in from alpha 0.
     */
    private static void showPageImage(BookmarkViewHolder viewHolder, Bitmap bitmap) {
        viewHolder.pageImageContainer.getLayoutParams().width = bitmap.getWidth();
        viewHolder.pageImageContainer.getLayoutParams().height = bitmap.getHeight();
        viewHolder.pageImage.setImageBitmap(bitmap);
        viewHolder.pageImageContainer.animate().alpha(1);
    }

    /**
     * Collapses the container to 1 pixel high and hides the image. The throwable is unused, and
     * alpha stays 0, so the next bind of this row retries.
     */
    private static void hidePageImage(BookmarkViewHolder viewHolder, Throwable throwable) {
        viewHolder.pageImageContainer.getLayoutParams().height = 1;
        viewHolder.pageImage.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public long getItemId(int position) {
        // The int hash of the UUID is widened to long, so an id follows the bookmark, not its
        // position.
        return bookmarks.get(position).getUuid().hashCode();
    }

    @Override
    public void onItemDeleted(int position) {
        if (itemsWereMoved) {
            // If we previously moved items at this point we should sync their final
            // positions so the bookmarks don't get jumbled.
            notifyPositionSetForAllBookmarks();
        }

        final Bookmark removedItem = bookmarks.get(position);
        // The item leaves the list and the view only when a listener exists and returns true;
        // otherwise it stays.
        if (listener != null && listener.onItemRemoved(removedItem, position)) {
            bookmarks.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Moves the item by adjacent swaps, shifting the items between by one; moving 0 to 2 in
        // [A,B,C] gives [B,C,A].
        if (fromPosition < toPosition) {
            for (int pos = fromPosition; pos < toPosition; pos++) {
                Collections.swap(bookmarks, pos, pos + 1);
            }
        } else {
            // Moving 2 to 0 in [A,B,C] gives [C,A,B].
            for (int pos = fromPosition; pos > toPosition; pos--) {
                Collections.swap(bookmarks, pos, pos - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Makes leaving edit mode, or a later delete, report all positions.
        itemsWereMoved = true;
    }

    /** Highlights the item at the given index to signal that attention is required at the given item in the list. */
    public void highlightItem(int itemIndex) {
        // Only that row is rebound, and it flashes when its holder's adapter position matches the
        // stored index.
        itemToHighlight = itemIndex;
        notifyItemChanged(itemIndex);
    }

    /**
     * Reports each bookmark with its current list index. Nothing happens without a listener.
     */
    private void notifyPositionSetForAllBookmarks() {
        if (listener == null) {
            return;
        }
        for (int j = 0; j < bookmarks.size(); j++) {
            listener.onItemPositionSet(bookmarks.get(j), j);
        }
    }

    /**
     * Holds a row's views plus the state of its last thumbnail load, which lets a recycled holder
     * skip reloading the same page.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public final View pageImageContainer;
        public final ImageView pageImage;
        public final TextView text;
        public final TextView pageNumber;
        public final TextView description;
        public final ImageView dragHandle;
        /**
         * Collects this row's text and thumbnail subscriptions through b, and is reached again at
         * each later bind.
         */
        @NonNull public final CompositeDisposable metadataDisposable = new CompositeDisposable();
        public int lastPageIndex = -1;
        public int lastRenderConfigurationId = -1;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            pageImageContainer = itemView.findViewById(R.id.pspdf__bookmark_list_page_image_container);
            pageImage = (ImageView) itemView.findViewById(R.id.pspdf__bookmark_list_page_image);
            text = (TextView) itemView.findViewById(R.id.pspdf__bookmark_list_item_title);
            pageNumber = (TextView) itemView.findViewById(R.id.pspdf__bookmark_list_item_page_number);
            description = (TextView) itemView.findViewById(R.id.pspdf__bookmark_list_item_description);
            dragHandle = (ImageView) itemView.findViewById(R.id.pspdf__bookmark_list_drag_handle);

            itemView.setOnClickListener(view -> {
                notifyItemClicked(view);
            });
        }

        private void notifyItemClicked(View view) {
            if (getListener(BookmarkListAdapter.this) != null) {
                int pos = getAdapterPosition();
                // Ignores clicks while the holder has no adapter position, such as while its
                // removal is pending.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                getListener(BookmarkListAdapter.this).onItemClicked(getBookmarks(BookmarkListAdapter.this).get(pos), pos);
            }
        }
    }

    private String sanitizeTitle(@NonNull String title) {
        // Only line feed characters are replaced; a carriage return stays in the title.
        return title.replace('\n', ' ');
    }

    /**
     * Lets BookmarkViewHolder read the adapter's list when reporting a click.
     */
    public static List<Bookmark> getBookmarks(BookmarkListAdapter adapter) {
        return adapter.bookmarks;
    }

    /**
     * Lets BookmarkViewHolder reach the listener when reporting a click.
     */
    public static BookmarkListAdapterListener getListener(BookmarkListAdapter adapter) {
        return adapter.listener;
    }

    /** Sets whether custom page labels should be shown for bookmarks or not. */
    public void setShowPageLabels(boolean showPageLabels) {
        // No refresh is triggered, so the change reaches each row only on its next bind.
        this.showPageLabels = showPageLabels;
    }
}
