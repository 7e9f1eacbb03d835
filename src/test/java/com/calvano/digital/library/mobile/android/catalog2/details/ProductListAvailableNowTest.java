package com.calvano.digital.library.mobile.android.catalog2.details;

import static com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivityTest.seeMore;
import static com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivityTest.shown;
import static com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivityTest.titles;
import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;


import app.productlist.PageState;

import com.calvano.digital.library.mobile.android.BorrowBoxApplication;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * The "available now" filter on a category's list: ticked, the list is fetched again with only the
 * titles that have a copy free at the member's library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ProductListAvailableNowTest {
    private SignedInApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    @Test(timeout = 180000)
    public void availableNowLeavesOutTitlesWithNoCopyFree() throws Exception {
        app = SignedInApp.start();
        // The library's one e-book on engines has no copy of its own.
        ProductListActivity list = seeMore(app, "Technology");
        assertEquals(List.of("A Short Guide to Small Engines"), titles(list));

        CheckBox availableNow = shown(list).getBinding().availabilityFilterCheckBox;
        availableNow.performClick();
        // Fetched again with the filter: no title left, the list says so.
        SignedInApp.await(() -> shown(list).getStateFlipper().getDisplayedChild() == PageState.NoResultsPage.getIndex());
        assertEquals(PageState.NoResultsPage.getIndex(), shown(list).getStateFlipper().getDisplayedChild());
        assertEquals(List.of(), titles(list));
    }
}
