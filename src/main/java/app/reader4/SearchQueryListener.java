/*
 * Drives in-book search from the reader's SearchView. Every text change applies the
 * REMOVE_HIGHLIGHT action to each page WebView. A valid submit clears the results, turns search
 * mode on, and then, for a preview that has an id or for a downloaded book, shows a progress
 * dialog and launches SearchResultsLoader. An invalid query instead replaces the results with a
 * single message section.
 */
package app.reader4;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.ProgressDialog;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.calvano.digital.library.mobile.android.readium2.EpubActivity;
import com.bravato.BorrowBoxLibrary.R;

import app.context.AppContext;
import app.reader3.RichText;
import app.reader3.TextSection;
import app.sync.results.CombinedSearchResult;

import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final EpubActivity activity;

    public SearchQueryListener(EpubActivity epubActivity) {
        this.activity = epubActivity;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        kotlin.reflect.g0_2.forEachWebView(this.activity.pager(), WebViewAction.Companion.getREMOVE_HIGHLIGHT());
        // Returning false leaves the SearchView's default handling of the change in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        EpubActivity epubActivity = this.activity;
        // A query must be non-null, non-blank and at least two characters long. For example, "a"
        // or "   " falls through to the message branch below.
        if (query != null && !kotlin.text.StringsKt.isBlank(query) && query.length() > 1) {
            CombinedSearchResult combinedSearchResult = epubActivity.getSearchResults();
            combinedSearchResult.locators.clear();
            combinedSearchResult.searchResultGroup.clear();
            RecyclerView.Adapter adapter = epubActivity.searchResultAdapter;
            if (adapter == null) {
                // searchResultAdapter is a late-initialised property, so a submit before it is set
                // throws here instead of updating the list.
                Intrinsics.throwUninitializedPropertyAccessException("searchResultAdapter");
                throw null;
            }
            // The list is cleared and redrawn before the checks below, so stale results vanish
            // even when no search runs.
            adapter.notifyDataSetChanged();
            epubActivity.setSearchMode(true);
            // In preview mode a search needs a preview id; without one, it stops after clearing.
            if (epubActivity.isPreview()) {
                String previewId = epubActivity.getPreviewId();
                if (previewId == null || previewId.length() == 0) {
                    return false;
                }
            }
            // When the book is neither a preview nor a downloadable, no search starts, but the
            // list stays cleared and search mode stays on.
            if (epubActivity.isPreview() || epubActivity.getDownloadable() != null) {
                kotlin.reflect.g0_2.forEachWebView(epubActivity.pager(), WebViewAction.Companion.getREMOVE_HIGHLIGHT_ALT());
                int dialogTheme = EpubIntents.isNightMode() ? R.style.CalvanoReader_Dialog_Dark : R.style.CalvanoReader_Dialog;
                ProgressDialog progressDialog = new ProgressDialog(epubActivity, dialogTheme);
                progressDialog.setMessage(epubActivity.getString(2132083512));
                // The dialog cannot be dismissed by the user; it is handed to SearchResultsLoader
                // together with the query.
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Launching on the activity's lifecycle scope ties the search coroutine to the
                // activity, which cancels it when the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(epubActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchResultsLoader(epubActivity, query, progressDialog));
            }
        } else {
            CombinedSearchResult combinedSearchResult2 = epubActivity.getSearchResults();
            // The single TextSection becomes the whole locators list, and searchResultGroup is
            // emptied, so the adapter shows only this message.
            ArrayList messageItems = CollectionsKt.arrayListOf(new RichText[]{new TextSection(AppContext.getString2(2132083489), null)});
            ArrayList arrayList = new ArrayList();
            List list = combinedSearchResult2.locators;
            list.clear();
            list.addAll(messageItems);
            List list2 = combinedSearchResult2.searchResultGroup;
            list2.clear();
            list2.addAll(arrayList);
            RecyclerView.Adapter adapter2 = epubActivity.searchResultAdapter;
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
                // Only this invalid-query path returns true; every valid submit returns false.
                return true;
            }
            Intrinsics.throwUninitializedPropertyAccessException("searchResultAdapter");
            throw null;
        }
        return false;
    }
}
