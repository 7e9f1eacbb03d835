/*
 * Handles a tap on a search result row in the PDF reader. It takes the SearchResult at the tapped
 * group and child position from the activity's result adapter and leaves search mode. It then
 * clears the search field's focus, collapses the search menu item if the search view is on screen,
 * and moves with animation to the result's page.
 */
package app.pdf.coroutines;

import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SearchView;

import app.reader.toc.SearchResultAdapter;

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.document.search.SearchResult;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Listen for clicks on the
 * search result list and go
 * to the selected result
 */
public final class SearchResultClickListener implements ExpandableListView.OnChildClickListener {
    public final PDFReaderActivity activity;
    public final SearchView searchView;

    /**
     * Parameters (constructor)
     *
     * @param searchView
     * @param pDFReaderActivity
     */
    public SearchResultClickListener(SearchView searchView, PDFReaderActivity pDFReaderActivity) {
        this.activity = pDFReaderActivity;
        this.searchView = searchView;
    }

    /**
     * Click listener
     */
    @Override
    public final boolean onChildClick(
            ExpandableListView expandableListView,
            View view,
            int groupPosition,
            int childPosition,
            long id
    ) {
        /**
         * When a child
         * Item is clicked
         */
        String str = PDFReaderActivity.TAG;
        PDFReaderActivity pdfReaderActivity = this.activity;
        Intrinsics.checkNotNullParameter(pdfReaderActivity, "this$0");
        SearchView searchView = this.searchView;
        Intrinsics.checkNotNullParameter(searchView, "$searchView");

        /**
         * Look up the clicked result
         */
        SearchResultAdapter searchResultAdapter = pdfReaderActivity.searchListResultAdapter;
        if (searchResultAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchListResultAdapter");
            throw null;
        }
        // The positions index the adapter's groups list, so they must match the rows the list view
        // shows or get throws IndexOutOfBoundsException; each group is cast to an ArrayList whose
        // items are SearchResult.
        Object item = ((ArrayList) searchResultAdapter.getGroups().get(groupPosition)).get(childPosition);
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");

        /**
         * Go to searched item
         */
        SearchResult searchResult = (SearchResult) item;
        pdfReaderActivity.setSearchMode(false);
        searchView.clearFocus();
        // The menu item is collapsed only while the search view is shown, and only if
        // searchMenuItem has been set.
        if (searchView.isShown()) {
            MenuItem menuItem = pdfReaderActivity.searchMenuItem;
            if (menuItem != null) {
                menuItem.collapseActionView();
            }
        }
        // Only the result's page index is used; the position of the match on the page is not
        // passed on.
        pdfReaderActivity.navigateTo(new GoToAction(searchResult.pageIndex), true);
        // Returning true marks the click as handled.
        return true;
    }
}
