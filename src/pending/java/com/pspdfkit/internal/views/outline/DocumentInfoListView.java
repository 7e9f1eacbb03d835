/*
 * Builds the outline pager page that shows document information, hosting a DocumentInfoView that
 * fills the page. Listener registrations are kept in two collections owned by this page, so they
 * outlive any one document. setDocument builds a new model and presenter for each non-null
 * document and replays the stored listeners onto them: mode-change listeners go to the presenter,
 * save listeners to the model. Add and remove calls update the stored collection and also forward
 * to the current model or presenter when one exists. A null document drops both, and the view is
 * given a null presenter.
 */
package com.pspdfkit.internal.views.outline;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.pspdfkit.R;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.internal.configuration.theming.OutlineViewThemeConfiguration;
import com.pspdfkit.internal.documentinfo.DocumentInfoModel;
import com.pspdfkit.internal.documentinfo.DocumentInfoPresenter;
import com.pspdfkit.internal.documentinfo.DocumentInfoView;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.ui.documentinfo.DocumentInfoItem;
import com.pspdfkit.internal.utilities.ListenerCollection;
import com.pspdfkit.internal.utilities.LocalizationUtils;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewModeChangeListener;
import com.pspdfkit.ui.documentinfo.OnDocumentInfoViewSaveListener;

public class DocumentInfoListView extends OutlinePagerBaseView<DocumentInfoItem> {

    @NonNull
    private final DocumentInfoView documentInfoView;

    /**
     * Stored here so each presenter built in setDocument can be given them; the presenter does not
     * exist until a non-null document is set.
     */
    @NonNull
    private final ListenerCollection<OnDocumentInfoViewModeChangeListener> onDocumentInfoViewModeChangeListeners = new ListenerCollection<>();
    /**
     * Counterpart of the mode-change collection, replayed onto each new model rather than the
     * presenter.
     */
    @NonNull
    private final ListenerCollection<OnDocumentInfoViewSaveListener> onDocumentInfoViewSaveListeners = new ListenerCollection<>();

    /**
     * Created together with documentInfoModel in setDocument; null before any document is set and
     * after the document is cleared.
     */
    @Nullable
    private DocumentInfoPresenter documentInfoPresenter;

    @Nullable
    private DocumentInfoModel documentInfoModel;

    public DocumentInfoListView(@NonNull final Context context) {
        super(context);

        documentInfoView = new DocumentInfoView(context);
        // Match-parent in both directions, so the info view takes the whole page area.
        addView(documentInfoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getTabButtonId() {
        return R.id.pspdf__menu_pdf_outline_view_document_info;
    }

    @Override
    public String getTitle() {
        return LocalizationUtils.getString(getContext(), R.string.pspdf__document_info);
    }

    @Override
    public void applyTheme(@NonNull OutlineViewThemeConfiguration theme) {
        documentInfoView.applyTheme(theme);
    }

    /**
     * Add a listener to be called when the document info view transitions between reading and edit modes.
     *
     * @param listener The listener to add.
     * @see #removeOnDocumentInfoViewModeChangeListener(OnDocumentInfoViewModeChangeListener)
     */
    public void addOnDocumentInfoViewModeChangeListener(@NonNull OnDocumentInfoViewModeChangeListener listener) {
        onDocumentInfoViewModeChangeListeners.add(listener);
        // Without a presenter the listener is only stored; the next setDocument with a document
        // registers it.
        if (documentInfoPresenter != null) {
            documentInfoPresenter.addOnDocumentInfoViewModeChangeListener(listener);
        }
    }

    /**
     * Remove a previously added document info view mode change listener.
     *
     * @param listener The listener to remove.
     * @see #addOnDocumentInfoViewModeChangeListener(OnDocumentInfoViewModeChangeListener)
     */
    public void removeOnDocumentInfoViewModeChangeListener(@NonNull OnDocumentInfoViewModeChangeListener listener) {
        onDocumentInfoViewModeChangeListeners.remove(listener);
        // Removing from the stored collection as well keeps a removed listener from being replayed
        // onto the next presenter.
        if (documentInfoPresenter != null) {
            documentInfoPresenter.removeOnDocumentInfoViewModeChangeListener(listener);
        }
    }

    /**
     * Add a listener to be called when the document info view wants to save data.
     *
     * @param listener The save listener to add.
     * @see #removeOnDocumentInfoViewSaveListener(OnDocumentInfoViewSaveListener)
     */
    public void addOnDocumentInfoViewSaveListener(@NonNull OnDocumentInfoViewSaveListener listener) {
        onDocumentInfoViewSaveListeners.add(listener);
        if (documentInfoModel != null) {
            documentInfoModel.addOnDocumentInfoViewSaveListener(listener);
        }
    }

    /**
     * Remove a previously added document info view save listener.
     *
     * @param listener The save listener to remove.
     * @see #addOnDocumentInfoViewSaveListener(OnDocumentInfoViewSaveListener)
     */
    public void removeOnDocumentInfoViewSaveListener(@NonNull OnDocumentInfoViewSaveListener listener) {
        onDocumentInfoViewSaveListeners.remove(listener);
        if (documentInfoModel != null) {
            documentInfoModel.removeOnDocumentInfoViewSaveListener(listener);
        }
    }

    @Override
    @UiThread
    public void setDocument(@Nullable InternalPdfDocument document, @Nullable PdfConfiguration configuration) {
        if (document != null) {
            // Each call replaces the previous model and presenter with fresh ones built from the
            // new document.
            documentInfoModel = new DocumentInfoModel(getContext(), document);
            documentInfoPresenter = new DocumentInfoPresenter(documentInfoModel);
            // The fresh presenter and model start without listeners, so every stored one is added
            // again here.
            for (OnDocumentInfoViewModeChangeListener listener : onDocumentInfoViewModeChangeListeners) {
                documentInfoPresenter.addOnDocumentInfoViewModeChangeListener(listener);
            }
            for (OnDocumentInfoViewSaveListener listener : onDocumentInfoViewSaveListeners) {
                documentInfoModel.addOnDocumentInfoViewSaveListener(listener);
            }
        } else {
            // With both cleared, later add and remove calls only change the stored collections.
            documentInfoPresenter = null;
            documentInfoModel = null;
        }
        // Runs in both branches, so clearing the document also passes null to the view.
        documentInfoView.setPresenter(documentInfoPresenter);
    }
}
