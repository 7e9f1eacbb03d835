/*
 * Robolectric tests of My Content's My Lists tab, driven against the library server through the
 * app's own API. The first test puts three titles on the member's list, opens the main activity,
 * selects My Lists and checks the three format tabs. It then checks the e-book, audiobook and
 * magazine pages and the format event that each tab selection posts on the EventBus. The second
 * test adds a title while the device reports no network and restores connectivity. It then checks
 * that opening My Lists sends that title to the server list and shows it. Views and data load
 * asynchronously, so every check is preceded by a SignedInApp.await poll, and the helpers return
 * null while fragments or views are not yet there.
 */
package com.calvano.digital.library.mobile.android.catalog2.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.context.AppContext;
import app.data.LibraryApi;
import app.enums.ProductListViewModelTest;
import app.product3.TabPagerAdapter;
import app.wishlist7.WishlistItemData;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyContentBinding;
import com.bravato.BorrowBoxLibrary.databinding.FragmentMyListsBinding;
import com.bravato.BorrowBoxLibrary.databinding.FragmentReadingListBinding;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.gui.common.WishlistSelleVexTabSelected;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.WishlistRetro;
import com.google.firebase.heartbeatinfo.e_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * My content's My Lists tab: a tab per format of the library, each listing the member's wishlist
 * at the library in that format, or its own empty page when nothing of its format is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class MyListsFragmentTest {
    // Shared by both tests; each assigns it, and tearDown stops whichever session was started.
    private SignedInApp session;

    @After
    public void tearDown() {
        if (session != null) session.stop();
    }

    @Test(timeout = 180_000)
    public void myListsShowsTheMembersWishlistPerFormat() throws Exception {
        session = SignedInApp.start();
        // The library's formats (its customization, fetched as the terms screen fetches it): a list tab each.
        ProductListViewModelTest.fetchLibraryFormats();
        // Put on the member's list at the library from another device: two e-books and an audiobook.
        LibraryApi api = AppContext.getRepository().getAuthComponent().getCredentials();
        // Timestamps are in seconds: the milliseconds are divided by 1000.
        long now = System.currentTimeMillis() / 1000L;
        for (String id : new String[] {"1001", "2001", "1004"}) {
            // Ids beginning with 1 are sent as e-books, so 1001 and 1004 are e-books and 2001 is
            // an audiobook.
            String format = id.startsWith("1") ? "eBooks" : "eAudiobooks";
            // execute() runs the call synchronously, so all three entries are on the server before
            // the activity is built.
            api.putWishlistItem(id, new WishlistRetro.WishlistEntryRetro(id, format, false, now, now)).execute();
        }
        Intent intent = new Intent(session.activity, BorrowBoxMainActivity.class).putExtra("back_mode", true);
        BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class, intent).setup().get();
        SignedInApp.await(() -> myContent(main) != null);
        MyContentFragment content = myContent(main);
        ((FragmentMyContentBinding) content.getBinding()).tabLayout.getTabAt(1).select();

        SignedInApp.await(() -> ebooks(content) != null);
        WishlistEbookFragment ebooks = ebooks(content);
        // The e-book page sits inside My Lists, so its parent fragment gives the tab layout and
        // pager.
        MyListsFragment lists = (MyListsFragment) ebooks.getParentFragment();
        FragmentMyListsBinding tabs = (FragmentMyListsBinding) lists.getBinding();
        assertEquals(3, tabs.tabLayout.getTabCount());
        for (int i = 0; i < tabs.tabLayout.getTabCount(); i++) {
            // The e-book tab is found by comparing the pager's items with the found fragment by
            // identity, not by assuming its position.
            if (ebooks == ((TabPagerAdapter) tabs.viewPager.getAdapter()).getItem(i)) tabs.tabLayout.getTabAt(i).select();
        }
        // Two titles are expected, one each for e-books 1001 and 1004; the assertion below also
        // fixes their order.
        SignedInApp.await(() -> titles(ebooks).size() == 2);
        assertEquals(List.of("The Lighthouse Keeper's Ledger", "A Short Guide to Small Engines"), titles(ebooks));

        // Each page shows its own format: the audiobook page its title, the magazine page (nothing listed) its empty page.
        TabPagerAdapter pages = (TabPagerAdapter) tabs.viewPager.getAdapter();
        WishListFragment audiobooks = null, magazines = null;
        for (int i = 0; i < tabs.tabLayout.getTabCount(); i++) {
            WishListFragment page = (WishListFragment) pages.getItem(i);
            if (page instanceof WishlistAudiobookFragment) audiobooks = page;
            if (page instanceof WishlistMagazineFragment) magazines = page;
            tabs.tabLayout.getTabAt(i).select();
            // A page counts as loaded once its view exists and its animator has moved off the
            // progress bar to the list, retry or empty page.
            SignedInApp.await(() -> page.getView() != null && !(shown(page) instanceof ProgressBar));
        }
        // The loop reassigns audiobooks and magazines, so effectively final copies are needed for
        // the lambdas below.
        WishListFragment audio = audiobooks, press = magazines;
        SignedInApp.await(() -> shown(audio) == binding(audio).refreshLayout && shown(press) == binding(press).emptyRefreshLayout);
        assertEquals(List.of("Walking the Old Roads"), titles(audio));
        assertSame(binding(audio).refreshLayout, shown(audio));
        // A positive child count shows that rows were actually laid out, not just put in the
        // adapter.
        assertTrue(binding(audio).recyclerView.getChildCount() > 0);
        assertSame(binding(press).emptyRefreshLayout, shown(press));
        // Leaves the first tab selected so that the event check below starts from a known tab.
        tabs.tabLayout.getTabAt(0).select();

        // Choosing a tab tells the lists the format of the list it shows (the list updates its scroll state).
        TabsHeard heard = new TabsHeard();
        EventBus.getDefault().register(heard);
        List<ProductShort_OLD.SelleVex> shown = new ArrayList<>();
        // Walking from the last tab down from the first tab means every select moves to a
        // different tab, so each step is a real change of selection.
        for (int i = tabs.tabLayout.getTabCount() - 1; i >= 0; i--) {
            tabs.tabLayout.getTabAt(i).select();
            shown.add(((WishListFragment) ((TabPagerAdapter) tabs.viewPager.getAdapter()).getItem(i)).getSelleVex());
        }
        // Unregistering before the assertion keeps later events from being added to the recorded
        // list.
        EventBus.getDefault().unregister(heard);
        // Equality of the lists requires exactly one event per selection, in the same order, each
        // with the format of the page chosen.
        assertEquals(shown, heard.formats);
    }

    @Test(timeout = 180_000)
    public void aTitleAddedOfflineIsSentToTheLibraryWhenMyListsOpens() throws Exception {
        session = SignedInApp.start();
        ProductListViewModelTest.fetchLibraryFormats();
        TitleDetailsActivity details = Robolectric.buildActivity(TitleDetailsActivity.class,
                e_2.createTitleDetailsIntent(session.activity, "1001", false)).setup().get();
        SignedInApp.await(() -> details.getActionRunner() != null);
        // Offline, the title's menu keeps the addition on the device; the library's list stays empty.
        ConnectivityManager connectivity = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so that it can be restored after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Setting no active network makes the app see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(details).clickMenuItem(R.id.menu_item_list_add);
        SignedInApp.await(() -> details.inWishlist);
        // Connectivity is restored before the main activity is built, so the sync on opening My
        // Lists can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        Thread.sleep(3000); // the wishlist syncs at most once every 3 seconds

        // Back online, My Lists syncs with the library: the title is sent, not dropped.
        Intent intent = new Intent(session.activity, BorrowBoxMainActivity.class).putExtra("back_mode", true);
        BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class, intent).setup().get();
        SignedInApp.await(() -> myContent(main) != null);
        ((FragmentMyContentBinding) myContent(main).getBinding()).tabLayout.getTabAt(1).select();
        // The test waits for the server list itself, not just the page, because sending the title
        // happens asynchronously.
        SignedInApp.await(() -> ebooks(myContent(main)) != null && onLibraryList().contains("1001"));
        // Exactly one id shows that the title was sent once and nothing else was added.
        assertEquals(List.of("1001"), onLibraryList());
        WishlistEbookFragment ebooks = ebooks(myContent(main));
        SignedInApp.await(() -> titles(ebooks).size() == 1);
        assertEquals(List.of("The Lighthouse Keeper's Ledger"), titles(ebooks));
    }

    /** The products on the member's list at the library server, read through the app's own API. */
    private static List<String> onLibraryList() {
        List<String> ids = new ArrayList<>();
        try {
            for (WishlistRetro.WishlistEntryRetro entry : AppContext.getRepository().getAuthComponent().getCredentials()
                    .getWishlist().execute().body().getEntries()) {
                // Entries marked deleted are left out, so only titles still on the list count.
                if (!entry.getDeleted()) ids.add(entry.getProductId());
            }
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked, so the helper can be called inside await
            // lambdas and fails the test on a network error.
            throw new AssertionError(e);
        }
        return ids;
    }

    public static class TabsHeard {
        /**
         * Formats in the order the events arrived.
         */
        final List<ProductShort_OLD.SelleVex> formats = new ArrayList<>();

        @Subscribe
        public void onTab(WishlistSelleVexTabSelected event) {
            formats.add(event.selleVex);
        }
    }

    private static MyContentFragment myContent(BorrowBoxMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A MyContentFragment without a view is skipped, so callers keep polling until it has
            // been created.
            if (f instanceof MyContentFragment && f.getView() != null) return (MyContentFragment) f;
        }
        return null;
    }

    private static WishlistEbookFragment ebooks(MyContentFragment content) {
        // The e-book page is two fragment managers below My Content: a child of one of its
        // children.
        for (Fragment f : content.getChildFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof WishlistEbookFragment && child.getView() != null) return (WishlistEbookFragment) child;
            }
        }
        return null;
    }

    private static FragmentReadingListBinding binding(WishListFragment page) {
        return (FragmentReadingListBinding) page.getBinding();
    }

    /** The page's child on show: loading, the list, retry or the empty page. */
    private static View shown(WishListFragment page) {
        // Null before the page's view and binding exist, which lets polls run before the page is
        // shown.
        return page.getBinding() == null ? null : binding(page).viewAnimator.getCurrentView();
    }

    private static List<String> titles(WishListFragment list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((FragmentReadingListBinding) list.getBinding()).recyclerView.getAdapter().getItems()) {
            // Only wishlist items are read; each one's title comes from the product inside its
            // tuple.
            if (item instanceof WishlistItemData) titles.add(((WishlistItemData) item).productTuple.tuple.product.getTitle());
        }
        return titles;
    }
}
