/*
 * Shows document information as a list with a floating button that toggles editing, and acts as
 * the View side of the document-info MVP contract. init inflates the layout and connects the list
 * to a DocumentInfoAdapter, which holds the items and the editing flag; every list and mode call
 * here is forwarded to it. The presenter drives the view through setPresenter and the button
 * click, and the button icon is worked out again from the adapter whenever the theme or the mode
 * changes. Saved instance state carries the presenter's DocumentInfoState and hands it to the next
 * presenter passed to setPresenter, so restoring must come before that call.
 */
package com.pspdfkit.internal.documentinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pspdfkit.R;
import com.pspdfkit.internal.configuration.theming.OutlineViewThemeConfiguration;
import com.pspdfkit.internal.documentinfo.mvp.DocumentInfoContract;
import com.pspdfkit.internal.ui.documentinfo.DocumentInfoAdapter;
import com.pspdfkit.internal.ui.documentinfo.DocumentInfoGroup;
import com.pspdfkit.internal.utilities.KeyboardUtils;
import com.pspdfkit.internal.utilities.ViewUtils;

import java.util.List;

public class DocumentInfoView extends RelativeLayout implements DocumentInfoContract.View {
    private DocumentInfoAdapter documentInfoAdapter;
    private ListView documentInfoListView;
    private FloatingActionButton editModeFab;

    /**
     * Null until setPresenter is called; while null, button clicks do nothing and
     * onSaveInstanceState stores no document state.
     */
    @Nullable
    private DocumentInfoContract.Presenter presenter;

    /**
     * Set by onRestoreInstanceState and never cleared, so every later presenter passed to
     * setPresenter subscribes with this same value.
     */
    @Nullable
    private DocumentInfoContract.State restoredState;

    /**
     * Kept so enterEditingMode and exitEditingMode can restyle the button; while it is null,
     * updateEditFab leaves the button unchanged.
     */
    @Nullable
    private OutlineViewThemeConfiguration themeConfiguration;

    /**
     * Carries the parent layout's state plus the presenter's DocumentInfoState, which may be null.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel, 0);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
        DocumentInfoState state;

        /**
         * The int is ignored; CREATOR uses this form to reach the private parcel constructor.
         */
        public SavedState(Parcel parcel, int i) {
            this(parcel);
        }

        private SavedState(Parcel parcel) {
            super(parcel);
            // Must read in the order writeToParcel wrote: the super state first, then this value.
            // The class loader is needed to find the DocumentInfoState class.
            this.state = (DocumentInfoState) parcel.readParcelable(DocumentInfoState.class.getClassLoader());
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            parcel.writeParcelable(this.state, 0);
        }
    }

    public DocumentInfoView(Context context) {
        super(context);
        this.restoredState = null;
        init(context);
    }

    public DocumentInfoView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.restoredState = null;
        init(context);
    }

    public DocumentInfoView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.restoredState = null;
        init(context);
    }

    private void init(@NonNull Context context) {
        View.inflate(context, R.layout.pspdf__document_info_view, this);
        // Android saves and restores instance state only for views that have an id, so without
        // this onSaveInstanceState would not be called.
        setId(R.id.pspdf__document_info_view);
        DocumentInfoAdapter documentInfoAdapter = new DocumentInfoAdapter(context);
        this.documentInfoAdapter = documentInfoAdapter;
        ListView listView = (ListView) findViewById(R.id.pspdf__document_info_list_view);
        this.documentInfoListView = listView;
        listView.setAdapter(documentInfoAdapter);
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.pspdf__document_info_edit_fab);
        this.editModeFab = floatingActionButton;
        floatingActionButton.setOnClickListener(new androidx.mediarouter.app.a_2(this, 23));
    }

    // Entry point used by the edit button's click listener.
    public static void dispatchEditFabClick(DocumentInfoView documentInfoView, View view) {
        documentInfoView.handleEditFabClick(view);
    }

    private void updateEditFab(@NonNull Context context, @Nullable OutlineViewThemeConfiguration outlineViewThemeConfiguration) {
        if (outlineViewThemeConfiguration == null) {
            return;
        }
        this.editModeFab.setBackgroundColor(outlineViewThemeConfiguration.documentInfoFabBackgroundColor);
        // Chooses the done icon while editing and the edit icon otherwise; callers change the mode
        // first, so the icon shows the new mode.
        Drawable drawable = ContextCompat.getDrawable(context, isInEditingMode() ? outlineViewThemeConfiguration.documentInfoFabDoneIcon : outlineViewThemeConfiguration.documentInfoFabEditIcon);
        this.editModeFab.setImageDrawable(ViewUtils.tintDrawable(drawable, outlineViewThemeConfiguration.documentInfoFabIconColor));
    }

    @Override
    public void addItem(@NonNull DocumentInfoGroup documentInfoGroup) {
        this.documentInfoAdapter.addItem(documentInfoGroup);
    }

    public void applyTheme(@NonNull OutlineViewThemeConfiguration outlineViewThemeConfiguration) {
        setBackgroundColor(outlineViewThemeConfiguration.backgroundColor);
        // Stored before updateEditFab so that later mode changes can reuse this theme.
        this.themeConfiguration = outlineViewThemeConfiguration;
        updateEditFab(getContext(), outlineViewThemeConfiguration);
        this.documentInfoAdapter.applyTheme(outlineViewThemeConfiguration);
    }

    @Override
    public void enterEditingMode() {
        this.documentInfoAdapter.enterEditingMode();
        // Scrolls back to the first row when editing starts.
        this.documentInfoListView.smoothScrollToPosition(0);
        updateEditFab(getContext(), this.themeConfiguration);
    }

    @Override
    public void exitEditingMode() {
        this.documentInfoAdapter.exitEditingMode();
        KeyboardUtils.hideKeyboard(this);
        updateEditFab(getContext(), this.themeConfiguration);
    }

    @Override
    @NonNull
    public List<DocumentInfoGroup> getItems() {
        return this.documentInfoAdapter.getItems();
    }

    @Override
    public boolean isInEditingMode() {
        return this.documentInfoAdapter.isInEditingMode();
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
        } else {
            SavedState savedState = (SavedState) parcelable;
            super.onRestoreInstanceState(savedState.getSuperState());
            // Only stored here: a presenter that is already attached keeps its own state, and this
            // value reaches a presenter only at the next setPresenter call.
            this.restoredState = savedState.state;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        DocumentInfoContract.State state;
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        DocumentInfoContract.Presenter presenter = this.presenter;
        // A State that is not a DocumentInfoState cannot be written into the parcel, so it is
        // dropped and the saved value stays null.
        if (presenter != null && (state = (DocumentInfoContract.State) presenter.getState()) != null && (state instanceof DocumentInfoState)) {
            savedState.state = (DocumentInfoState) state;
        }
        return savedState;
    }

    @Override
    public void refreshView() {
        this.documentInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeItem(@NonNull DocumentInfoGroup documentInfoGroup) {
        this.documentInfoAdapter.removeItem(documentInfoGroup);
    }

    @Override
    public void setEditingEnabled(boolean z) {
        // GONE also frees the button's layout space, unlike INVISIBLE.
        if (z) {
            this.editModeFab.setVisibility(View.VISIBLE);
        } else {
            this.editModeFab.setVisibility(View.GONE);
        }
    }

    @Override
    public void setItems(@NonNull List<DocumentInfoGroup> list) {
        this.documentInfoAdapter.setItems(list);
    }

    @Override
    public void setPresenter(@Nullable DocumentInfoContract.Presenter presenter) {
        // The old presenter is unsubscribed before the new one subscribes, so only one is attached
        // at a time. Passing null only detaches, and passing the same presenter again unsubscribes
        // it and then subscribes it again.
        DocumentInfoContract.Presenter presenter2 = this.presenter;
        if (presenter2 != null) {
            presenter2.unsubscribe();
            this.presenter = null;
        }
        if (presenter != null) {
            this.presenter = presenter;
            presenter.subscribe(this, this.restoredState);
        }
    }

    @Override
    public void addItem(int i, @NonNull DocumentInfoGroup documentInfoGroup) {
        this.documentInfoAdapter.addItem(i, documentInfoGroup);
    }

    /**
     * The clicked view is not used; the presenter decides what entering or leaving edit mode
     * involves.
     */
    private void handleEditFabClick(View view) {
        DocumentInfoContract.Presenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onToggleEditModeFabPressed();
        }
    }
}
