/*
 * Shows a document outline in a RecyclerView as an indented tree whose groups collapse and expand,
 * and narrows it to entries whose titles contain a search text. On construction each top-level
 * OutlineElement is wrapped in an OutlineView subtree. That tree is flattened in preorder into
 * both shallowList and a working list on the background scheduler, and every element not marked
 * expanded is collapsed. The main thread then hands the list and the map of hidden rows to the
 * superclass. Filtering also runs off the main thread and replaces the rows with matches plus
 * their ancestors; filterMode then blocks group toggling until exitFilterMode reloads shallowList
 * and restores groups.
 */
package com.pspdfkit.internal.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.R;
import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.document.OutlineElement;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.ViewUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.y_2;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OutlineAdapter extends MultilevelExpandableIndentableListAdapter {

    private static final int VIEW_TYPE_GROUP = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Length of the indicator rotation in handleGroupClick; the animation flag stays set this
     * long, so further group clicks are ignored meanwhile.
     */
    private static final long GROUP_INDICATOR_ANIMATION_MS = 150L;
    /**
     * Left padding per indentation level, converted to pixels once in the constructor as insetPx.
     */
    private static final int HIERARCHY_INSET_DP = 16;
    @NonNull private final OnMultilevelItemClickListener onMultilevelItemClickListener;
    @NonNull private final OnNoMatchesFoundListener onNoMatchesFoundListener;
    @NonNull private final LayoutInflater inflater;
    @NonNull private final RecyclerView recyclerView;
    @NonNull private final OnLoadingOutlineListCompleted onLoadingOutlineListCompleted;
    private final int insetPx;

    /**
     * Transparent means no tint. The value is read when a holder is created, so a change reaches
     * only holders created afterwards.
     */
    @ColorInt private int groupIndicatorIconColor = Color.TRANSPARENT;
    /**
     * Read by getColor on every bind, so a change applies to rows bound afterwards.
     */
    @ColorInt private int defaultTextColor;
    /**
     * Set by an accepted group click and cleared when its indicator animation ends, so only one
     * group toggles at a time.
     */
    private final AtomicBoolean isAnimationInProgress;
    /**
     * True while the rows show filter results; group indicators are then not clickable and group
     * clicks are ignored.
     */
    private boolean filterMode = false;
    private boolean showPageLabels;
    /**
     * The pending search, disposed before each new search and in exitFilterMode so a superseded
     * search does not replace the rows.
     */
    private Disposable filterSubscription;
    //Flat list of every outline item, used to filter the data
    @NonNull private final ArrayList<OutlineView> shallowList;

    /**
     * Loading starts right away; rows appear only once the background build result reaches the
     * main thread. A non-null filterText is applied as soon as loading ends.
     */
    public OutlineAdapter(@NonNull Context context, List<OutlineElement> cache, @NonNull RecyclerView recyclerView,
                          @NonNull OnMultilevelItemClickListener onMultilevelItemClickListener,
                          @NonNull OnNoMatchesFoundListener onNoMatchesFoundListener,
                          @NonNull OnLoadingOutlineListCompleted onLoadingOutlineListCompleted,
                          @Nullable String filterText) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        insetPx = ViewUtils.dpToPx(context, HIERARCHY_INSET_DP);
        this.recyclerView = recyclerView;
        this.onMultilevelItemClickListener = onMultilevelItemClickListener;
        this.onNoMatchesFoundListener = onNoMatchesFoundListener;
        this.onLoadingOutlineListCompleted = onLoadingOutlineListCompleted;
        isAnimationInProgress = new AtomicBoolean(false);
        shallowList = new ArrayList<>();
        buildExpandableList(cache, filterText);
    }

    private void buildExpandableList(final List<OutlineElement> cache, final String filterText) {
        // The list is built by buildExpandableListData with the background scheduler and applied
        // with the main-thread scheduler. A null filterText becomes the empty string, so
        // applyExpandableList shows the collapsed tree instead of filtering.
        y_2.h(() -> buildExpandableListData(cache))
                .p(Modules.getThreading().getBackgroundScheduler())
                .k(AndroidSchedulers.mainThread())
                .m(data -> applyExpandableList(filterText != null ? filterText : "", data), Functions.ON_ERROR_MISSING);
    }

    /**
     * Returns the preorder row list with collapsed descendants removed, paired with a map from
     * each collapsed group to the rows it hides; it also fills shallowList.
     */
    private Pair<ArrayList<OutlineView>, HashMap<ExpandableItem, List<? extends ExpandableItem>>> buildExpandableListData(
            final List<OutlineElement> cache) throws Exception {
        ArrayList<OutlineView> expandableList = new ArrayList<>();
        HashMap<ExpandableItem, List<? extends ExpandableItem>> hashMap = new HashMap<>();
        for (int i = 0; i < cache.size(); i++) {
            buildGroup(new OutlineView(cache.get(i)), expandableList);
        }
        // Walking shallowList from the end collapses deeper and later elements before their
        // ancestors, so a child that is already collapsed is stored as one row and keeps its own
        // hidden rows. Example: A > B > C with neither expanded: B collapses first with size 1,
        // holding C, then A collapses with size 1, holding only B.
        for (int i = shallowList.size() - 1; i >= 0; i--) {
            OutlineView outlineView = shallowList.get(i);
            if (!outlineView.outlineElement.isExpanded()) {
                collapseElement(outlineView, expandableList, hashMap);
            }
        }
        return new Pair<>(expandableList, hashMap);
    }

    /**
     * Preorder keeps each node ahead of all its descendants, both when shallowList is shown again
     * and when it is filtered.
     */
    private void buildGroup(OutlineView outlineView, ArrayList<OutlineView> dataList) {
        shallowList.add(outlineView);
        dataList.add(outlineView);
        for (OutlineView o : outlineView.getChildren()) {
            buildGroup(o, dataList);
        }
    }

    /**
     * With an empty filter the collapsed tree is loaded and filter only hides the empty message.
     * With a non-empty filter the collapsed tree is skipped and the rows come from the filter
     * results.
     */
    private void applyExpandableList(String filterText, Pair<ArrayList<OutlineView>, HashMap<ExpandableItem, List<? extends ExpandableItem>>> data) throws Throwable {
        if (filterText.isEmpty()) {
            addCollapsedList(data.first, data.second);
        }
        filter(filterText);
        // Called right after the search starts, so for a non-empty filter the results may still be
        // pending.
        onLoadingOutlineListCompleted.onLoadingOutlineListCompleted();
    }

    //filterParentSet is passed by argument to avoid adding multiple times children and parents
    private void addParents(@Nullable OutlineView outlineView, @NonNull ArrayList<OutlineView> filterParentSet) {
        if (outlineView == null) {
            return;
        }
        // Recursing before adding puts ancestors in root-first order, above the entries below
        // them.
        addParents(outlineView.parent, filterParentSet);
        // indexOf relies on OutlineView.equals, which ignores the collapsed size, so an original
        // ancestor finds its copy.
        int index = filterParentSet.indexOf(outlineView);
        // A new ancestor is added as an expanded copy. One already present, for example because
        // its own title matched and it was added collapsed, is switched to expanded so the match
        // below it stays visible.
        if (index == -1) {
            filterParentSet.add(new OutlineView(outlineView));
        } else {
            filterParentSet.set(index, expandSearched(filterParentSet.get(index)));
        }
    }

    /**
     * Shows a match as a collapsed group sized by its child count, so its children stay hidden
     * unless a later match expands it; a leaf keeps size 0.
     */
    private OutlineView collapseSearched(OutlineView outlineView) {
        if (outlineView.children != null && !outlineView.children.isEmpty()) {
            outlineView.collapsedGroupSize = outlineView.children.size();
        }
        return outlineView;
    }

    /**
     * Size 0 makes isGroupCollapsed false, so the row shows as expanded.
     */
    private OutlineView expandSearched(OutlineView outlineView) {
        outlineView.collapsedGroupSize = 0;
        return outlineView;
    }

    //Removes the descendants of a group from the list, stores them in the map and records the group size

    private void collapseElement(OutlineView outlineView, ArrayList<OutlineView> currentRawDataList,
                                 HashMap<ExpandableItem, List<? extends ExpandableItem>> hashMap) {

        // Leaves have nothing to hide and get neither a map entry nor a group size.
        if (outlineView.getChildren() != null && !outlineView.getChildren().isEmpty()) {
            List<ExpandableItem> groupDataChildren = new ArrayList<>();
            // used as a stack, children are pushed in reverse so they are popped in order
            List<OutlineView> list = new ArrayList<>();

            for (int i = outlineView.getChildren().size() - 1; i >= 0; i--) {
                list.add(outlineView.getChildren().get(i));
            }
            // Counts every hidden row at any depth, not only direct children. Example: children X
            // and Y, where X has an expanded child Z: rows pop as X, Z, Y, so the size is 3 and
            // the map holds [X, Z, Y].
            int currentGroupSize = 0;
            while (!list.isEmpty()) {
                OutlineView view = list.remove(list.size() - 1);
                groupDataChildren.add(view);
                currentGroupSize++;
                // a collapsed group keeps its own children hidden, so they are not added here
                if (view.getChildren() == null || view.getChildren().isEmpty() || view.isGroupCollapsed()) {
                    currentRawDataList.remove(view);
                    continue;
                }
                for (int i = view.getChildren().size() - 1; i >= 0; i--) {
                    list.add(view.getChildren().get(i));
                }
                currentRawDataList.remove(view);
            }
            // The hidden rows are stored in display order, keyed by the group.
            hashMap.put(outlineView, groupDataChildren);
            outlineView.setGroupSize(currentGroupSize);
        }
    }

    /**
     * Case-insensitive substring test; a null title never matches and an empty needle always
     * matches. Example: "Chapter" with "APT": starts run from 4 down to 0, and at 2 the a passes
     * the first-character check and regionMatches succeeds.
     */
    private static boolean containsIgnoreCase(@Nullable String haystack, @NonNull String needle) {
        if (haystack == null) {
            return false;
        }
        final int needleLength = needle.length();
        if (needleLength == 0) {
            return true;
        }
        char firstLo = Character.toLowerCase(needle.charAt(0));
        char firstUp = Character.toUpperCase(needle.charAt(0));

        // Starting at haystack length minus needle length keeps each region inside the haystack; a
        // longer needle makes the start negative, so the loop is skipped and false is returned.
        for (int i = haystack.length() - needleLength; i >= 0; i--) {
            char ch = haystack.charAt(i);
            if ((ch == firstLo || ch == firstUp) && haystack.regionMatches(true, i, needle, 0, needleLength)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Both view types share one layout and holder class; the type only decides how the
        // indicator is set up.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_GROUP:
                OutlineView outlineView = (OutlineView) getItemAt(position);
                OutlineElementViewHolder outlineElementViewHolder = getOutlineElementViewHolder(viewHolder, outlineView);
                // Matches the early return in handleGroupClick, so groups cannot be toggled while
                // filter results are shown.
                outlineElementViewHolder.expandGroup.setClickable(!filterMode);
                // 180 marks a collapsed group and 0 an expanded one; applyIndicatorRotation uses
                // the same mapping after an animation.
                if (outlineView.isGroupCollapsed()) {
                    outlineElementViewHolder.expandGroup.setRotation(180f);
                } else {
                    outlineElementViewHolder.expandGroup.setRotation(0f);
                }
                break;
            case VIEW_TYPE_ITEM:
                outlineElementViewHolder = getOutlineElementViewHolder(viewHolder, (OutlineView) getItemAt(position));
                // items without children show no group indicator
                outlineElementViewHolder.expandGroup.setVisibility(View.INVISIBLE);
                break;
            default:
                throw new IllegalStateException("unknown viewType");
        }
    }

    private OutlineElementViewHolder getOutlineElementViewHolder(RecyclerView.ViewHolder holder, OutlineView outlineView) {
        final OutlineElementViewHolder outlineElementViewHolder = (OutlineElementViewHolder) holder;
        outlineElementViewHolder.outlineText.setText(outlineView.outlineElement.getTitle());
        outlineElementViewHolder.pageLabel.setText(outlineView.outlineElement.getPageLabel());
        outlineElementViewHolder.outlineText.setTextColor(getColor(outlineView));
        outlineElementViewHolder.outlineText.setTypeface(null, outlineView.outlineElement.getStyle());

        Action action = outlineView.outlineElement.getAction();

        // Only rows with a GOTO action show the page column; for any other action or none it is
        // GONE and takes no space.
        final boolean willShowPageNumber = action != null && action.getType() == ActionType.GOTO;

        if (willShowPageNumber) {
            outlineElementViewHolder.pageLabel.setVisibility(View.VISIBLE);
            outlineElementViewHolder.pageLabel.setText(getPageLabelOrPageNumber(outlineView.outlineElement));
            outlineElementViewHolder.pageLabel.setTextColor(getColor(outlineView));
        } else {
            outlineElementViewHolder.pageLabel.setVisibility(View.GONE);
        }
        // Padding grows with depth: at indentation 2 the row is indented by twice insetPx, that is
        // 32 dp.
        if (outlineView.getIndentation() == 0) {
            outlineElementViewHolder.setPaddingLeft(0);
        } else {
            outlineElementViewHolder.setPaddingLeft(insetPx * outlineView.getIndentation());
        }

        return outlineElementViewHolder;
    }

    @ColorInt
    private int getColor(OutlineView outlineView) {
        // An element color equal to Color.BLACK is replaced by defaultTextColor; any other color
        // is kept.
        return outlineView.outlineElement.getColor() != Color.BLACK ? outlineView.outlineElement.getColor() : defaultTextColor;
    }

    @Nullable
    private String getPageLabelOrPageNumber(@NonNull OutlineElement oe) {
        final Action action = oe.getAction();
        if (action != null && action.getType() == ActionType.GOTO) {
            // The page label wins only when showPageLabels is on and a label exists; otherwise the
            // zero-based page index is shown one-based, so index 4 shows as 5.
            return oe.getPageLabel() != null && showPageLabels ? oe.getPageLabel() : String.valueOf(((GoToAction) action).getPageIndex() + 1);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int id;
        switch (viewType) {
            case VIEW_TYPE_GROUP:
            case VIEW_TYPE_ITEM:
                id = R.layout.pspdf__outline_pager_outline_list_item;
                break;
            default:
                throw new IllegalStateException("unknown viewType");
        }

        View view = this.inflater.inflate(id, parent, false);
        // The current indicator tint is captured here, once per holder.
        OutlineElementViewHolder outlineElementViewHolder = new OutlineElementViewHolder(view, groupIndicatorIconColor);
        // Listeners are set once per created view and look up the row when clicked, because a
        // recycled view is rebound to other rows.
        view.findViewById(R.id.pspdf__outline_expand_group).setOnClickListener(v -> handleGroupClick(view, v));
        view.setOnClickListener(v -> handleItemClick(view, v));

        return outlineElementViewHolder;
    }

    private void handleItemClick(View recyclerViewChild, View clickedView) {
        // NO_POSITION, or a position the superclass no longer holds after the rows changed, is
        // ignored.
        int position = recyclerView.getChildLayoutPosition(recyclerViewChild);
        if (position == RecyclerView.NO_POSITION || !exists(position)) {
            return;
        }
        OutlineView outlineView = (OutlineView) getItemAt(position);
        onMultilevelItemClickListener.onOutlineElementContainerClick(outlineView.outlineElement);
    }

    private void handleGroupClick(View recyclerViewChild, View indicator) {
        if (filterMode) {
            return;
        }
        // Only the click that flips the flag from false to true toggles the group; the flag stays
        // set until applyIndicatorRotation clears it.
        if (isAnimationInProgress.compareAndSet(false, true)) {
            int position = recyclerView.getChildLayoutPosition(recyclerViewChild);
            toggleGroup(position);
            // rotate the indicator to the opposite direction
            ViewCompat.animate(indicator)
                      .setDuration(GROUP_INDICATOR_ANIMATION_MS)
                      .rotation(indicator.getRotation() == 180f ? 0f : 180f)
                      .withEndAction(() -> applyIndicatorRotation(recyclerViewChild, indicator));
        }
    }

    /**
     * Runs when the rotation ends and sets the final angle from the row's actual collapsed state,
     * so the indicator matches the data even if the row moved. If the row is no longer laid out,
     * only the flag is cleared.
     */
    private void applyIndicatorRotation(View recyclerViewChild, View indicator) {
        final int position = recyclerView.getChildLayoutPosition(recyclerViewChild);
        if (position >= 0 && position < getItemCount()) {
            ExpandableItem element = getItemAt(position);
            float f = !element.isGroupCollapsed() ? 0f : 180f;
            indicator.setRotation(f);
        }
        isAnimationInProgress.set(false);
    }

    /**
     * Cancels any pending search, hides the empty message, reloads every row from shallowList in
     * preorder, then passes expandedPositions to restoreGroups.
     */
    public void exitFilterMode(@Nullable List<Integer> expandedPositions) {
        // Disposing first keeps a search that finishes later from overwriting the restored rows.
        RxJavaUtils.safelyDispose(filterSubscription);
        filterMode = false;
        onNoMatchesFoundListener.showEmptyMessage(false);
        clear();
        addAll(shallowList);
        restoreGroups(expandedPositions, false);
    }

    /**
     * Collects the items whose title contains the filter text, together with their parents.
     * Filter mode is switched on when the results are applied.
     */

    private ArrayList<OutlineView> filterOutlineElements(String filterText) throws Exception {
        // A list rather than a set, since addParents finds existing entries with indexOf; each
        // ancestor is added once and later matches below it only expand it.
        final ArrayList<OutlineView> filterParentSet = new ArrayList<>();
        for (OutlineView view : shallowList) {
            if (containsIgnoreCase(view.outlineElement.getTitle(), filterText)) {
                // Example: Intro > Details, searching "intro": Intro matches and is added
                // collapsed with size 1; Details then matches, addParents finds Intro and expands
                // it, and Details follows below it.
                addParents(view.parent, filterParentSet);
                // The match is copied so the size set for the search leaves the entry in
                // shallowList unchanged.
                filterParentSet.add(collapseSearched(new OutlineView(view)));
            }
        }
        return filterParentSet;
    }

    /**
     * Runs on the main thread; filterMode is switched on only here, so it stays off while a search
     * is pending.
     */
    private void applyFilterResults(ArrayList<OutlineView> filter) throws Throwable {
        // Set on the main thread, when the results of the search are applied.
        filterMode = true;
        clear();
        addAll(filter);
        // An empty result shows the no-matches message; any match hides it.
        onNoMatchesFoundListener.showEmptyMessage(filter.isEmpty());
    }

    public void filter(@NonNull String str) {
        // The previous search is disposed first so only results for the latest text are applied.
        RxJavaUtils.safelyDispose(filterSubscription);
        // An empty text leaves the current rows unchanged and only hides the message;
        // exitFilterMode is what restores the full list.
        if (str.isEmpty()) {
            onNoMatchesFoundListener.showEmptyMessage(false);
            return;
        }
        // The search runs on an IO scheduler and applyFilterResults receives its results on the
        // main thread.
        filterSubscription = y_2.h(() -> filterOutlineElements(str))
                .p(Modules.getThreading().getIoScheduler(10))
                .k(AndroidSchedulers.mainThread())
                .m(this::applyFilterResults,
                   Functions.ON_ERROR_MISSING);
    }

    @Override
    public int getItemViewType(@IntRange(from = 0L) int position) {
        final ExpandableItem item = getItemAt(position);
        // A row is a group if it currently hides rows or has children; only childless rows with
        // size 0 are items, which hide their indicator.
        if (item.isGroupCollapsed() || item.getChildren().size() != 0) {
            return VIEW_TYPE_GROUP;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public void setDefaultTextColor(@ColorInt int color) {
        defaultTextColor = color;
    }

    public void setGroupIndicatorIconColor(@ColorInt int groupIndicatorIconColor) {
        this.groupIndicatorIconColor = groupIndicatorIconColor;
    }

    public void setShowPageLabels(boolean showPageLabels) {
        this.showPageLabels = showPageLabels;
    }

    public interface OnMultilevelItemClickListener {
        void onOutlineElementContainerClick(OutlineElement element);
    }

    public interface OnNoMatchesFoundListener {
        void showEmptyMessage(boolean show);
    }

    @SuppressWarnings("WeakerAccess")
    public static class OutlineElementViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView outlineText;
        TextView pageLabel;
        LinearLayout container;
        ImageView expandGroup;

        /**
         * The row's views are looked up once; the indicator background is cleared, and its
         * drawable is tinted only for a non-transparent color.
         */
        public OutlineElementViewHolder(@NonNull View itemView, @ColorInt int groupIndicatorIconColor) {
            super(itemView);
            view = itemView;
            outlineText = itemView.findViewById(R.id.pspdf__outline_text);
            pageLabel = itemView.findViewById(R.id.pspdf__outline_page_number);
            container = itemView.findViewById(R.id.pspdf__outline_bookmark_item_container);
            expandGroup = itemView.findViewById(R.id.pspdf__outline_expand_group);
            expandGroup.setBackgroundColor(Color.TRANSPARENT);
            if (groupIndicatorIconColor != Color.TRANSPARENT) {
                expandGroup.setImageDrawable(ViewUtils.tintDrawable(expandGroup.getDrawable(), groupIndicatorIconColor));
            }
        }

        /**
         * Only the left side is set; the other three paddings are reset to 0.
         */
        public void setPaddingLeft(int padding) {
            view.setPadding(padding, 0, 0, 0);
        }
    }

    public interface OnLoadingOutlineListCompleted {
        void onLoadingOutlineListCompleted();
    }

    /**
     * Wraps an OutlineElement as a tree node with depth, parent link, child nodes and
     * collapsedGroupSize.
     */
    public static class OutlineView implements ExpandableItem {
        final OutlineElement outlineElement;
        @IntRange(from = 0)
        int indentation;
        @NonNull
        private final List<OutlineView> children;
        @Nullable
        private final OutlineView parent;
        /**
         * Zero means expanded or childless; a positive value is the number of rows hidden under
         * the group.
         */
        private int collapsedGroupSize;

        /**
         * Builds a root at indentation 0 and, through initChildren, the whole subtree below it.
         */
        public OutlineView(OutlineElement outlineElement) {
            this(outlineElement, 0, null);
        }

        private OutlineView(@NonNull OutlineElement outlineElement, int indentation, @Nullable OutlineView parent) {
            this.outlineElement = outlineElement;
            this.indentation = indentation;
            children = new ArrayList<>(outlineElement.getChildren().size());
            this.parent = parent;
            initChildren();
        }

        /**
         * Shares the source's children list and parent but starts expanded, so filter results set
         * their own group size without changing the rows in shallowList.
         */
        private OutlineView(@NonNull OutlineView outlineView) {
            this.outlineElement = outlineView.outlineElement;
            this.indentation = outlineView.indentation;
            this.children = outlineView.getChildren();
            this.parent = outlineView.parent;
            this.collapsedGroupSize = 0;
        }

        /**
         * Each child gets one more indentation level and this node as parent, recursing through
         * the element's whole tree.
         */
        private void initChildren() {
            for (OutlineElement o : this.outlineElement.getChildren()) {
                this.children.add(new OutlineView(o, this.indentation + 1, this));
            }
        }

        @Override
        public void setGroupSize(int size) {
            collapsedGroupSize = size;
        }

        @Override
        public boolean isGroupCollapsed() {
            return collapsedGroupSize > 0;
        }

        @Override
        public List<OutlineView> getChildren() {
            return children;
        }

        @Override
        public int getGroupSize() {
            return collapsedGroupSize;
        }

        @Override
        public void setIndentation(@IntRange(from = 0L) int indentaion) {
            this.indentation = indentaion;
        }

        @Override
        @IntRange(from = 0L)
        public int getIndentation() {
            return indentation;
        }

        /**
         * Compares indentation, element and parent chain only, ignoring children and collapsed
         * size, so a copy equals its source; the list lookups in collapseElement and addParents
         * depend on this.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OutlineView)) {
                return false;
            }

            OutlineView that = (OutlineView) o;

            if (indentation != that.indentation) {
                return false;
            }
            if (!outlineElement.equals(that.outlineElement)) {
                return false;
            }
            return parent != null ? parent.equals(that.parent) : that.parent == null;

        }

        /**
         * Uses the same fields as equals, so a copy hashes like its source and finds the same
         * entry in the map of hidden rows.
         */
        @Override
        public int hashCode() {
            int result = indentation;
            result = 31 * result + outlineElement.hashCode();
            result = 31 * result + (parent != null ? parent.hashCode() : 0);
            return result;
        }
    }
}
