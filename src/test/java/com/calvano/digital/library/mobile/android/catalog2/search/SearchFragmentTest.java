/*
 * Robolectric test that signs in, fetches the library's formats, opens the main activity and
 * switches its bottom navigation to the Search tab. It waits for three tabs, checks that each
 * tab's label equals its page's title and that the three titles differ, then drives the e-book
 * page through a query with no hits, one with hits and an emptied query. Results arrive
 * asynchronously, so each step polls with SignedInApp.await until the page's view flipper shows
 * the expected child. The helpers return null or an empty value while views are not built yet,
 * which keeps those polls retrying instead of failing.
 */
package com.calvano.digital.library.mobile.android.catalog2.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.borrow.coroutines.HomeTab;
import app.card.SimpleCardItemData;
import app.enums.ProductListViewModelTest;
import app.ui.listeners.FragmentListAdapter;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.FragmentProductListSearchBinding;
import com.bravato.BorrowBoxLibrary.databinding.FragmentSearchBinding;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.guinew.productlist.EbookSearchListFragment;
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * The Search tab of the main screen, once the library's formats are known: a results page per
 * format, each tab named after its format; a query with hits lists them, one with no hits and an
 * empty one show the no-results page with its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SearchFragmentTest {
    // Held in a field so that tearDown can stop the session even when the test throws partway
    // through.
    private SignedInApp session;

    @After
    public void tearDown() {
        // The null check covers a test that failed before SignedInApp.start returned.
        if (session != null) session.stop();
    }

    @Test(timeout = 180_000)
    public void searchTabsAreNamedAndAMissShowsTheNoResultsPage() throws Exception {
        session = SignedInApp.start();
        // The library's formats (its customization, fetched as the terms screen fetches it): a results page each.
        ProductListViewModelTest.fetchLibraryFormats();
        Intent intent = new Intent(session.activity, BorrowBoxMainActivity.class).putExtra("back_mode", true);
        BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class, intent).setup().get();
        // The bottom menu item may not exist right after setup, and selecting an id that is not in
        // the menu would not switch tabs.
        SignedInApp.await(() -> main.binding.bottomNavigationView.getMenu().findItem(HomeTab.SEARCH.getValue()) != null);
        main.binding.bottomNavigationView.setSelectedItemId(HomeTab.SEARCH.getValue());
        // Three tabs are expected, one per fetched format; search(main) stays null until the
        // Search fragment occupies the frame container.
        SignedInApp.await(() -> search(main) != null && search(main).tabLayout.getTabCount() == 3);
        FragmentSearchBinding search = search(main);
        FragmentListAdapter pages = (FragmentListAdapter) search.viewPager.getAdapter();

        // Each tab is named after its page's format.
        List<String> labels = new ArrayList<>(), titles = new ArrayList<>();
        for (int i = 0; i < search.tabLayout.getTabCount(); i++) {
            labels.add(String.valueOf(search.tabLayout.getTabAt(i).getText()));
            titles.add(((ProductListFragment) pages.getItem(i)).getTitle());
        }
        assertEquals(titles, labels);
        // With three tabs, a count of 3 distinct titles means no two pages share a title.
        assertEquals(3, titles.stream().distinct().count());

        int ebookTab = 0;
        // Keeps the index of the last e-book search page; if none is found, tab 0 is used.
        for (int i = 0; i < pages.getCount(); i++) if (pages.getItem(i) instanceof EbookSearchListFragment) ebookTab = i;
        search.tabLayout.getTabAt(ebookTab).select();
        ProductListFragment ebooks = (ProductListFragment) pages.getItem(ebookTab);
        // The page's search binding exists only once its view is created, which selecting the tab
        // triggers.
        SignedInApp.await(() -> ebooks.getSearchBinding() != null);
        // The expected message is read by resource id from the activity, so the assertions compare
        // against whatever that resource holds.
        String noResults = main.getString(2132083561);

        // No hits: the no-results page with its message.
        search.searchView.setQuery("zzqx", true);
        // Both the page and its text are awaited, because message returns an empty string until
        // the text view is visible.
        SignedInApp.await(() -> shown(ebooks) == ebooks.getSearchBinding().emptyPageNoButton.getRoot() && noResults.contentEquals(message(ebooks)));
        assertSame(ebooks.getSearchBinding().emptyPageNoButton.getRoot(), shown(ebooks));
        assertEquals(noResults, message(ebooks).toString());

        // Hits: the list.
        search.searchView.setQuery("mara quill", true);
        SignedInApp.await(() -> shown(ebooks) == ebooks.getSearchBinding().mainRecyclerView && cards(ebooks).contains("The Glass Fox"));
        assertSame(ebooks.getSearchBinding().mainRecyclerView, shown(ebooks));

        // The query emptied: the no-results page again.
        search.searchView.setQuery("", false);
        SignedInApp.await(() -> shown(ebooks) == ebooks.getSearchBinding().emptyPageNoButton.getRoot());
        assertSame(ebooks.getSearchBinding().emptyPageNoButton.getRoot(), shown(ebooks));
        assertEquals(noResults, message(ebooks).toString());
    }

    private static FragmentSearchBinding search(BorrowBoxMainActivity main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        return shown instanceof SearchFragment ? (FragmentSearchBinding) ((SearchFragment) shown).getBinding() : null;
    }

    private static View shown(ProductListFragment page) {
        FragmentProductListSearchBinding binding = page.getSearchBinding();
        // Null until the view exists; otherwise the flipper's current child, which callers compare
        // by identity with the list or the empty page.
        return binding == null ? null : binding.moreFromProductListViewFlipper.getCurrentView();
    }

    private static CharSequence message(ProductListFragment page) {
        TextView text = page.getSearchBinding().emptyPageNoButton.getTextView();
        // A hidden text view counts as no message, so a poll does not pass on stale text left in
        // an invisible view.
        return text.getVisibility() == View.VISIBLE ? text.getText() : "";
    }

    private static List<String> cards(ProductListFragment page) {
        List<String> titles = new ArrayList<>();
        for (Object item : page.getSearchBinding().mainRecyclerView.getAdapter().getItems()) {
            // Items of other types in the adapter are skipped; only the second-line text of each
            // card is collected.
            if (item instanceof SimpleCardItemData) titles.add(((SimpleCardItemData) item).secondLineText);
        }
        return titles;
    }
}
