/*
 * Tests the "see more" route from a catalogue row to its category's product list, and offers three
 * static helpers that ProductListAvailableNowTest also uses. featuredPage loads the catalogue page
 * through the app's BannerLoader, with a hand-built Continuation that stores the result. seeMore
 * finds the row whose title matches the category, clicks its more listener, and builds the
 * ProductListActivity from the started intent. It then waits until titles can read card items from
 * the adapter of the fragment in R.id.fragment_container. The test expects exactly two known
 * titles for "Mystery".
 */
package com.calvano.digital.library.mobile.android.catalog2.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.banner.BannerLoader;
import app.card.SimpleCardItemData;
import app.catalog.AudienceFilter;
import app.catalog.CatalogLoadCallback;
import app.catalog.CatalogTab;
import app.context.AppComponent;
import app.di.GuiDataPage;
import app.home2.ListItemData;
import app.settings.model2.SliderLoanHistoryList;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment;

import dagger.hilt.android.EntryPointAccessors;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * "See more" on a catalogue row: the row's more action opens the product list of its category,
 * which pages the category's titles from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ProductListActivityTest {
    // Assigned inside the test rather than in a @Before method, so it stays null if
    // SignedInApp.start throws; tearDown checks for that before stopping.
    private SignedInApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    // Returns null while no fragment sits in the container yet, so callers polling during start-up
    // must allow for null.
    static ProductListFragment shown(ProductListActivity list) {
        return (ProductListFragment) list.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The e-book catalogue's page as the catalogue screen asks for it: the "All" audience, its featured tab. */
    public static Object featuredPage() throws InterruptedException {
        // The loader comes from the Hilt entry point on the application, so it is the same
        // instance the app's screens would use.
        BannerLoader catalogue = (BannerLoader) EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), AppComponent.class).provider63.get();
        // A one-element array gives the anonymous Continuation a slot it can write into, since a
        // local variable captured by an inner class must be effectively final.
        Object[] page = new Object[1];
        Continuation<GuiDataPage> loaded = new Continuation<GuiDataPage>() {
            @Override
            public CoroutineContext getContext() {
                // An empty context carries no dispatcher or job, so resumeWith runs on whichever
                // thread resumes it.
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                page[0] = result;
            }
        };
        // A new CatalogFragment is made only to build the callback, and the continuation is its
        // way to deliver the loaded page back to this method.
        catalogue.executeBannerTask(AudienceFilter.ALL, CatalogTab.FEATURED, ProductShort_OLD.SelleVex.Book, 0,
                new CatalogLoadCallback(new CatalogFragment(), loaded, 0));
        // A non-null slot is the only signal of completion; the wait ends once resumeWith has
        // stored something.
        SignedInApp.await(() -> page[0] != null);
        return page[0];
    }

    /** Signed in, the e-book catalogue's featured row of the category: its "see more" opens the category's list. */
    static ProductListActivity seeMore(SignedInApp app, String category) throws Exception {
        // The peek leaves the sign-in's started screen queued, so the catalogue is read only after
        // sign-in has gone on to its next screen.
        SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        Object page = featuredPage();
        SliderLoanHistoryList row = null;
        for (Object item : ((GuiDataPage) page).guiData) {
            if (!(item instanceof ListItemData)) continue; // the page's campaign banner
            // Each matching row's first slider is taken; if two rows carry the same title, the
            // last one wins.
            SliderLoanHistoryList slider = (SliderLoanHistoryList) ((ListItemData) item).sliderData.get(0);
            if (category.equals(slider.itemTitle)) row = slider;
        }
        assertNotNull("no row " + category, row);

        // The View exists only to be passed to the click listener; its context is the signed-in
        // activity.
        row.onMoreClickListener.onClick(new View(app.activity));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so the one the more click just started is
        // the one checked and reused below.
        assertEquals(ProductListActivity.class.getName(), intent.getComponent().getClassName());
        // Created and resumed, not laid out: the list's items are read from its adapter.
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).create().start().resume().get();
        // titles returns an empty list until the fragment, its RecyclerView and at least one card
        // item exist, so this waits for the first page to arrive.
        SignedInApp.await(() -> !titles(list).isEmpty());
        return list;
    }

    // Adapter items that are not SimpleCardItemData are skipped, and a missing fragment or
    // RecyclerView yields an empty list instead of a failure, so the method can be polled while
    // the screen is still loading.
    static List<String> titles(ProductListActivity list) {
        List<String> titles = new ArrayList<>();
        ProductListFragment fragment = shown(list);
        if (fragment == null || fragment.getRecyclerView() == null) return titles;
        for (Object item : fragment.getRecyclerView().getAdapter().getItems()) {
            if (item instanceof SimpleCardItemData) {
                titles.add(((SimpleCardItemData) item).secondLineText);
            }
        }
        return titles;
    }

    // 180000 ms, which is three minutes, covers sign-in, the catalogue load and the list fetch.
    @Test(timeout = 180000)
    public void seeMoreOnACatalogueRowListsItsCategorysTitles() throws Exception {
        app = SignedInApp.start();
        List<String> titles = titles(seeMore(app, "Mystery"));
        // The list itself is the failure message, so a wrong count shows which titles were listed.
        assertEquals(titles.toString(), 2, titles.size());
        assertTrue(titles.toString(), titles.contains("The Glass Fox") && titles.contains("The Lighthouse Keeper's Ledger"));
    }
}
