/*
 * Starts a text search in the PDF reader when the user submits a query. It stores the query and
 * returns early if there is no document or configuration, or if a search is already running.
 * Otherwise it shows a non-cancelable progress dialog themed for night or day, clears earlier
 * results from the result adapter, and gives the presenter a TextSearch with 200-character
 * snippets. The search runs in a coroutine on the activity's lifecycle scope through
 * PdfSearchPublisher, and a CaseDispatcher holding the presenter runs when that job completes.
 * Both callbacks return false.
 */
package app.pdf.coroutines;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleOwnerKt;

import app.catalog.CaseDispatcher;
import app.continuation.PdfSearchPublisher;
import app.reader.toc.SearchResultAdapter;
import app.reader4.EpubIntents;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfSearchPresenter;
import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.bravato.BorrowBoxLibrary.R;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.search.SearchOptions;
import com.pspdfkit.document.search.TextSearch;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;

/**
 * Listen for interactions with
 * Typing of the search requests
 * whilst we are on the PDF reader
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final PDFReaderActivity activity;

    public SearchQueryListener(PDFReaderActivity pDFReaderActivity) {
        this.activity = pDFReaderActivity;
    }

    /**
     * On query submitted
     *
     * @param query
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {

        /**
         * Remember the query
         */
        PDFReaderActivity activity = this.activity;
        // The query is stored before any check, so even a null query or a refused search replaces
        // the previous searchQuery.
        activity.searchQuery = query;

        /**
         * Ensure there is a query
         * and a document to search
         */
        if (query != null) {
            /**
             * Conditions check
             */
            if (activity.getDocument() == null) {
                // Nothing is shown while no document is loaded.
                return false;
            }
            PdfSearchPresenter pdfSearchPresenter = activity.pdfSearchPresenter;
            if (pdfSearchPresenter == null) {
                // pdfSearchPresenter must be set before the first submit; otherwise this throws an
                // uninitialized property error.
                Intrinsics.throwUninitializedPropertyAccessException("pdfSearchPresenter");
                throw null;
            }
            // A second search is refused while one is running, before any dialog is built.
            if (pdfSearchPresenter.getSearching()) {
                return false;
            }

            /**
             * Create Search Progress Dialog
             */
            String str2 = EpubActivity.currentEpubTheme;
            int searchDialogTheme = EpubIntents.isNightMode() ?
                    R.style.CalvanoReader_Dialog_Dark :
                    R.style.CalvanoReader_Dialog;
            // Each submit builds a new dialog and overwrites searchProgressDialog; because
            // setCancelable is false, the back key does not dismiss it.
            ProgressDialog progressDialog = new ProgressDialog(activity, searchDialogTheme);
            progressDialog.setMessage(activity.getString(2132083398));
            progressDialog.setCancelable(false);
            activity.searchProgressDialog = progressDialog;
            PdfDocument document = activity.getDocument();
            // Rechecked after the dialog is built; returning here leaves the dialog created but
            // not shown.
            if (document == null) {
                return false;
            }
            if (activity.pdfConfiguration == null) {
                return false;
            }
            Dialog dialog = activity.searchProgressDialog;
            if (dialog != null) {
                dialog.show();
            }

            /**
             * Search for the term displayed
             */
            PdfSearchPresenter pdfSearchPresenter2 = activity.pdfSearchPresenter;
            if (pdfSearchPresenter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pdfSearchPresenter");
                throw null;
            }
            PdfConfiguration pdfConfiguration = activity.pdfConfiguration;
            Intrinsics.checkNotNull(pdfConfiguration);
            // setSearching(true) follows this check and comes before the launch, so any submit
            // during the search is stopped by the getSearching checks above.
            if (pdfSearchPresenter2.getSearching()) {
                return false;
            }
            pdfSearchPresenter2.setSearching(true);
            PDFReaderActivity pDFReaderActivity = pdfSearchPresenter2.getActivity();
            SearchResultAdapter searchResultAdapter = pDFReaderActivity.searchListResultAdapter;
            if (searchResultAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("searchListResultAdapter");
                throw null;
            }
            // Old results are cleared and the adapter notified only when there were any, so an
            // empty list triggers no redraw.
            ArrayList arrayList = searchResultAdapter.getGroups();
            if (!arrayList.isEmpty()) {
                arrayList.clear();
                searchResultAdapter.notifyDataSetChanged();
            }
            pdfSearchPresenter2.setTextSearch(new TextSearch(document, pdfConfiguration));
            // Each result carries a text snippet of up to 200 characters around the match.
            SearchOptions build = new SearchOptions.Builder().snippetLength(200).build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            pdfSearchPresenter2.setSearchOptions(build);
            // PdfSearchPublisher runs synchronously inside the coroutine; the CaseDispatcher built
            // with the presenter and case 18 runs once the job ends, whether it finishes or is
            // cancelled.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(pDFReaderActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                new PdfSearchPublisher(pdfSearchPresenter2, query).run();
                return Unit.INSTANCE;
            }).invokeOnCompletion((kotlin.jvm.functions.Function1) new CaseDispatcher(pdfSearchPresenter2, 18));
            // Returning false leaves the SearchView free to perform its default submit action.
            return false;
        }
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Typing starts nothing; only the non-null contract of the parameter is enforced.
        Intrinsics.checkNotNullParameter(query, "query");
        return false;
    }
}
