/*
 * Defines the roles of the document-info MVP as nested interfaces. The Model supplies items,
 * applies edits and saves; the Presenter toggles edit mode and tells mode-change listeners. The
 * View also extends Adapter, so every list operation can be forwarded to a list adapter. State
 * exposes the item groups, which DocumentInfoView saves and hands back to a newly subscribed
 * presenter.
 */
package com.pspdfkit.internal.documentinfo.mvp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.internal.mvp.BaseModel;
import com.pspdfkit.internal.mvp.BaseState;
import com.pspdfkit.internal.mvp.BaseStatefulPresenter;
import com.pspdfkit.internal.mvp.BaseView;
import com.pspdfkit.internal.ui.documentinfo.DocumentInfoGroup;
import com.pspdfkit.internal.ui.documentinfo.DocumentInfoItem;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewModeChangeListener;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewSaveListener;

import io.reactivex.rxjava3.core.y_2;

import java.util.List;

public interface DocumentInfoContract {

    public interface Adapter {
        void addItem(int i, @NonNull DocumentInfoGroup documentInfoGroup);

        void addItem(@NonNull DocumentInfoGroup documentInfoGroup);

        void enterEditingMode();

        void exitEditingMode();

        @NonNull
        List<DocumentInfoGroup> getItems();

        boolean isInEditingMode();

        void removeItem(@NonNull DocumentInfoGroup documentInfoGroup);

        void setItems(@NonNull List<DocumentInfoGroup> list);
    }

    public interface Model extends BaseModel {
        void addOnDocumentInfoViewSaveListener(@NonNull OnDocumentInfoViewSaveListener onDocumentInfoViewSaveListener);

        void applyItemChanges(@NonNull DocumentInfoItem documentInfoItem);

        boolean isDocumentReadOnly();

        @NonNull
        y_2 provideItems();

        void removeOnDocumentInfoViewSaveListener(@NonNull OnDocumentInfoViewSaveListener onDocumentInfoViewSaveListener);

        void saveChanges();
    }

    /**
     * The presenter is typed with this View and State, so subscribe receives the view together
     * with any restored state, as DocumentInfoView does in setPresenter.
     */
    public interface Presenter extends BaseStatefulPresenter<View, State> {
        void addOnDocumentInfoViewModeChangeListener(@NonNull OnDocumentInfoViewModeChangeListener onDocumentInfoViewModeChangeListener);

        void onToggleEditModeFabPressed();

        void removeOnDocumentInfoViewModeChangeListener(@NonNull OnDocumentInfoViewModeChangeListener onDocumentInfoViewModeChangeListener);
    }

    public interface State extends BaseState {
        List<DocumentInfoGroup> getItems();
    }

    /**
     * Extends Adapter so the view itself answers getItems and isInEditingMode; DocumentInfoView
     * forwards each of these to its list adapter.
     */
    public interface View extends BaseView, Adapter {
        void refreshView();

        void setEditingEnabled(boolean z);

        /**
         * In DocumentInfoView, null detaches the current presenter.
         */
        void setPresenter(@Nullable Presenter presenter);
    }
}
