/*
 * Feeds a list view with groups of document metadata, each drawn as a titled card with an icon and
 * one row per item. The adapter keeps the full group list plus a filtered copy, and every mutator
 * ends in notifyDataSetChanged, which rebuilds the filtered copy before observers are told to
 * redraw; getCount and getItem therefore see only visible groups. An edit-mode flag drives that
 * filter and decides whether value fields accept input. It also decides whether the page-binding
 * pickers are shown and clickable. Typed values flow back into items through text watchers, and
 * picker clicks write the chosen binding into the item.
 */
package com.pspdfkit.internal.ui.documentinfo;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pspdfkit.R;
import com.pspdfkit.document.PageBinding;
import com.pspdfkit.internal.configuration.theming.OutlineViewThemeConfiguration;
import com.pspdfkit.internal.documentinfo.mvp.DocumentInfoContract;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.utilities.listeners.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter's own storage and the zero layout resource passed to it are not relied on, because
 * getCount, getItem and getView are overridden to work from the two lists below.
 */
public class DocumentInfoAdapter extends ArrayAdapter<DocumentInfoGroup> implements DocumentInfoContract.Adapter {
    /** Contains all document info groups. */
    @NonNull
    private final List<DocumentInfoGroup> documentInfoGroups = new ArrayList<>();
    /**
     * Contains all document info groups currently visible, basically a filtered version of
     * {@link #documentInfoGroups}.
     */
    @NonNull
    private final List<DocumentInfoGroup> documentInfoGroupsToShow = new ArrayList<>();

    /**
     * Toggled only by enterEditingMode and exitEditingMode. It is read by both filters and both
     * row builders, so each toggle rebuilds the filtered list and redraws.
     */
    private boolean isInEditMode = false;
    /**
     * Replaced by applyTheme. Colors and icons are read from it on every getView, so a new theme
     * shows on the next redraw.
     */
    @NonNull
    private OutlineViewThemeConfiguration themeConfiguration;

    /**
     * Starts with a theme built from the context so rows can be drawn before applyTheme is ever
     * called.
     */
    public DocumentInfoAdapter(@NonNull final Context context) {
        super(context, 0);
        themeConfiguration = new OutlineViewThemeConfiguration(context);
    }

    /**
     * Appends to the full list; the group appears only if the filter lets it through.
     */
    @Override
    public void addItem(@NonNull final DocumentInfoGroup documentInfoGroup) {
        documentInfoGroups.add(documentInfoGroup);
        notifyDataSetChanged();
    }

    /**
     * The index counts positions in the full list, not the visible one, so it can differ from the
     * adapter position; an index outside 0..size makes List.add throw IndexOutOfBoundsException.
     */
    @Override
    public void addItem(final int index, @NonNull final DocumentInfoGroup documentInfoGroup) {
        documentInfoGroups.add(index, documentInfoGroup);
        notifyDataSetChanged();
    }



    /**
     * Switching modes changes which groups pass the filter, so the filtered list must be rebuilt
     * through notifyDataSetChanged.
     */
    @Override
    public void enterEditingMode() {
        isInEditMode = true;
        notifyDataSetChanged();
    }

    @Override
    public void exitEditingMode() {
        isInEditMode = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return documentInfoGroupsToShow.size();
    }

    /**
     * Positions index the filtered list; a position at or past getCount makes ArrayList.get throw
     * instead of returning null.
     */
    @Override
    @Nullable
    public DocumentInfoGroup getItem(final int position) {
        return documentInfoGroupsToShow.get(position);
    }

    /**
     * Returns a shallow copy of the full list, hidden groups included, so editing the returned
     * list leaves the adapter alone while the groups themselves stay shared.
     */
    @NonNull
    @Override
    public List<DocumentInfoGroup> getItems() {
        return new ArrayList<>(documentInfoGroups);
    }

    /**
     * Reuses convertView when given, otherwise inflates the group layout, then rebinds title, icon
     * and rows from scratch.
     */
    @NonNull
    @Override
    public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.pspdf__document_info_group, parent, false);
        }
        final DocumentInfoGroup group = getItem(position);
        // Leaves the view unbound when the full list is empty or no group comes back for this
        // position.
        if (documentInfoGroups.isEmpty() || group == null) {
            return view;
        }

        // Overwrites the group's stored icon with the theme icon for its type before drawing, so
        // the icon given at construction is not the one shown.
        updateDocumentInfoGroupWithThemeIcon(group);

        final TextView groupTitleTextView = view.findViewById(R.id.pspdf__document_info_group_title);
        if (groupTitleTextView != null) {
            groupTitleTextView.setText(group.getTitle());
            groupTitleTextView.setTextColor(themeConfiguration.documentInfoGroupTitleTextColor);
        }
        final ImageView groupIcon = view.findViewById(R.id.pspdf__document_info_group_icon);
        if (groupIcon != null) {
            groupIcon.setImageDrawable(ViewUtils.tintDrawable(ContextCompat.getDrawable(getContext(),
                    group.getIconResourceId()), themeConfiguration.documentInfoGroupIconColor));
        }

        final LinearLayout contentLayout = view.findViewById(R.id.pspdf__document_info_group_content_layout);
        // Clearing first is required: a recycled view would otherwise keep the rows of the group
        // it showed before.
        contentLayout.removeAllViews();
        for (final DocumentInfoItem documentInfoItem : group.getItems()) {
            // Empty items are only shown while in editing mode.
            if (shouldHideItem(documentInfoItem)) {
                continue;
            }
            final View documentInfoItemView;
            // Page-binding items get the picker layout and all others get a plain text-field row;
            // both layouts share the title view id, so the title is set the same way for either.
            if (documentInfoItem instanceof PageBindingDocumentInfoItem) {
                documentInfoItemView = createPageBindingView(parent, (PageBindingDocumentInfoItem) documentInfoItem);
            } else {
                documentInfoItemView = createInfoView(parent, documentInfoItem);
            }
            final TextView labelTitle = documentInfoItemView.findViewById(R.id.pspdf__document_info_item_title);
            labelTitle.setText(documentInfoItem.getLabelTitle());
            labelTitle.setTextColor(themeConfiguration.documentInfoItemTitleTextColor);
            contentLayout.addView(documentInfoItemView);
        }
        return view;
    }

    @Override
    public boolean isInEditingMode() {
        return isInEditMode;
    }

    @Override
    public void notifyDataSetChanged() {
        refreshGroupsToShow();

        super.notifyDataSetChanged();
    }

    @Override
    public void removeItem(@NonNull final DocumentInfoGroup documentInfoGroup) {
        // Removal is by equals, which DocumentInfoGroup does not override, so only the same
        // instance is removed; a group not in the list is ignored.
        documentInfoGroups.remove(documentInfoGroup);
        notifyDataSetChanged();
    }

    @Override
    public void setItems(@NonNull final List<DocumentInfoGroup> outlineGroups) {
        // Copies the elements into the adapter's own list, so later changes to the passed list
        // don't reach the adapter.
        documentInfoGroups.clear();
        documentInfoGroups.addAll(outlineGroups);
        notifyDataSetChanged();
    }

    /**
     * Static entry point used by the left picker's click listener; it forwards to the adapter's
     * private selection method.
     */
    public static void onLeftPageBindingClick(DocumentInfoAdapter adapter,
            PageBindingDocumentInfoItem documentInfoItem, EditText labelValue,
            PageBindingView leftPageBinding, PageBindingView rightPageBinding,
            View clickedView) {
        adapter.selectLeftPageBinding(
                documentInfoItem,
                labelValue,
                leftPageBinding, rightPageBinding, clickedView);
    }

    /**
     * Same as onLeftPageBindingClick, for the right-edge picker.
     */
    public static void onRightPageBindingClick(DocumentInfoAdapter adapter,
            PageBindingDocumentInfoItem documentInfoItem, EditText labelValue,
            PageBindingView leftPageBinding, PageBindingView rightPageBinding,
            View clickedView) {
        adapter.selectRightPageBinding(
                documentInfoItem,
                labelValue,
                leftPageBinding, rightPageBinding, clickedView);
    }

    /**
     * Builds a plain text row whose field writes every edit straight into the item.
     */
    private View createInfoView(@NonNull final ViewGroup parent, @NonNull final DocumentInfoItem documentInfoItem) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View documentInfoItemView = inflater.inflate(R.layout.pspdf__document_info_item, parent, false);

        final EditText labelValue = documentInfoItemView.findViewById(R.id.pspdf__document_info_item_label);
        // The field takes input only in edit mode and only for editable items.
        labelValue.setEnabled(isInEditingMode() && documentInfoItem.isEditable());
        // The watcher is attached before setText below, so that first setText already fires it and
        // writes the shown value back through setLabelValue; for a keywords item this reapplies
        // the comma normalization.
        labelValue.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                documentInfoItem.setLabelValue(s.toString());
            }
        });
        labelValue.setText(documentInfoItem.getLabelValue(getContext()));
        labelValue.setTextColor(themeConfiguration.documentInfoItemValueTextColor);
        // An editable item with no value shows the localized not-set hint, a read-only one shows a
        // dash.
        labelValue.setHint(documentInfoItem.isEditable() ?
                getContext().getString(R.string.pspdf__document_info_not_set) :
                "-");
        labelValue.setHintTextColor(themeConfiguration.documentInfoItemValueHintTextColor);
        return documentInfoItemView;
    }

    /**
     * Builds the page-binding row: a label plus two edge pickers. No text watcher is attached, so
     * text typed into this label is not written back to the item.
     */
    private View createPageBindingView(@NonNull final ViewGroup parent,
            @NonNull final PageBindingDocumentInfoItem documentInfoItem) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View documentInfoLayoutItemView = inflater.inflate(R.layout.pspdf__document_info_page_binding_item,
                parent, false);

        final EditText labelValue = documentInfoLayoutItemView.findViewById(R.id.pspdf__document_info_item_label);
        labelValue.setText(documentInfoItem.getLabelValue(getContext()));
        labelValue.setTextColor(themeConfiguration.documentInfoItemValueTextColor);

        final PageBindingView leftPageBinding = documentInfoLayoutItemView.findViewById(R.id.pspdf__document_info_left_binding);
        leftPageBinding.setPageBinding(PageBinding.LEFT_EDGE);
        leftPageBinding.updateColors(themeConfiguration.documentInfoItemValueHintTextColor,
                themeConfiguration.documentInfoItemValueTextColor,
                themeConfiguration.documentInfoGroupTitleTextColor);
        // The picker matching the item's current binding starts selected; a binding that is
        // neither edge selects neither.
        leftPageBinding.setSelected(documentInfoItem.getCurrentPageBinding() == PageBinding.LEFT_EDGE);
        // Pickers are visible only in edit mode.
        leftPageBinding.setVisibility(isInEditingMode() ? View.VISIBLE : View.GONE);

        final PageBindingView rightPageBinding = documentInfoLayoutItemView.findViewById(R.id.pspdf__document_info_right_binding);
        rightPageBinding.setPageBinding(PageBinding.RIGHT_EDGE);
        rightPageBinding.updateColors(themeConfiguration.documentInfoItemValueHintTextColor,
                themeConfiguration.documentInfoItemValueTextColor,
                themeConfiguration.documentInfoGroupTitleTextColor);
        rightPageBinding.setSelected(documentInfoItem.getCurrentPageBinding() == PageBinding.RIGHT_EDGE);
        rightPageBinding.setVisibility(isInEditingMode() ? View.VISIBLE : View.GONE);

        // Listeners are attached only in edit mode; since rows are rebuilt on every getView, a
        // mode toggle redraws them with or without listeners.
        if (isInEditingMode()) {
            leftPageBinding.setOnClickListener(v -> onLeftPageBindingClick(DocumentInfoAdapter.this, documentInfoItem,
                    labelValue, leftPageBinding, rightPageBinding, v));
            rightPageBinding.setOnClickListener(v -> onRightPageBindingClick(DocumentInfoAdapter.this, documentInfoItem,
                    labelValue, leftPageBinding, rightPageBinding, v));
        }

        return documentInfoLayoutItemView;
    }

    /**
     * Stores the new binding in the item, re-reads the item's label value into the field, then
     * selects the left picker and deselects the right, so exactly one appears chosen.
     */
    private void selectLeftPageBinding(final PageBindingDocumentInfoItem documentInfoItem, final EditText labelValue,
            final PageBindingView leftPageBinding, final PageBindingView rightPageBinding,
            final View clickedView) {
        documentInfoItem.setCurrentPageBinding(PageBinding.LEFT_EDGE);
        labelValue.setText(documentInfoItem.getLabelValue(getContext()));
        leftPageBinding.setSelected(true);
        rightPageBinding.setSelected(false);
    }

    /**
     * Same steps as selectLeftPageBinding with the edges swapped.
     */
    private void selectRightPageBinding(final PageBindingDocumentInfoItem documentInfoItem,
            final EditText labelValue, final PageBindingView leftPageBinding,
            final PageBindingView rightPageBinding, final View clickedView) {
        documentInfoItem.setCurrentPageBinding(PageBinding.RIGHT_EDGE);
        labelValue.setText(documentInfoItem.getLabelValue(getContext()));
        leftPageBinding.setSelected(false);
        rightPageBinding.setSelected(true);
    }

    /**
     * Copies the full list into the filtered list in order, skipping hidden groups.
     */
    private void refreshGroupsToShow() {
        documentInfoGroupsToShow.clear();
        for (final DocumentInfoGroup group : documentInfoGroups) {
            if (shouldHideGroup(group)) {
                continue;
            }

            documentInfoGroupsToShow.add(group);
        }
    }

    /**
     * A group is hidden only outside edit mode and only when every item's value is empty. For
     * values "" and "Report" the flag goes true, then false, so the group stays visible. A group
     * with no items keeps the starting flag, so it is hidden outside edit mode and shown in it.
     */
    private boolean shouldHideGroup(@NonNull final DocumentInfoGroup group) {
        boolean hideGroup = !isInEditMode;
        for (final DocumentInfoItem item : group.getItems()) {
            hideGroup = hideGroup & TextUtils.isEmpty(item.getLabelValue(getContext()));
        }
        return hideGroup;
    }

    /**
     * Outside edit mode an item with an empty value is skipped; in edit mode every item is drawn
     * so empty ones can be filled in.
     */
    private boolean shouldHideItem(@NonNull final DocumentInfoItem documentInfoItem) {
        return !isInEditMode && documentInfoItem.isHidden();
    }

    /**
     * SIZE and CHANGES get their own theme icons; CONTENT and any other type fall back to the
     * content icon.
     */
    private void updateDocumentInfoGroupWithThemeIcon(@NonNull final DocumentInfoGroup group) {
        final DocumentInfoGroup.Type groupType = group.getType();
        if (groupType == DocumentInfoGroup.Type.SIZE) {
            group.setIconResourceId(themeConfiguration.documentInfoSizeIcon);
        } else if (groupType == DocumentInfoGroup.Type.CHANGES) {
            group.setIconResourceId(themeConfiguration.documentInfoChangesIcon);
        } else {
            group.setIconResourceId(themeConfiguration.documentInfoContentIcon);
        }
    }

    /**
     * Swapping the theme and notifying redraws every visible row with the new colors and icons.
     */
    public void applyTheme(@NonNull final OutlineViewThemeConfiguration themeConfiguration) {
        this.themeConfiguration = themeConfiguration;
        notifyDataSetChanged();
    }
}
