/*
 * Tests the title details screen, with a new signed-in session per test. The first test builds the
 * screen for title 1001 from the app's own intent helper, waits for the description, the borrow
 * button and the title, then checks that the borrow button is enabled and the reserve footer
 * hidden. The second adds the title to the wishlist and removes it through the menu. After each
 * step it waits on the activity's inWishlist flag, checks the toast, and reads the server's
 * wishlist through serverWishlist.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.context.AppContext;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.WishlistRetro;
import com.google.firebase.heartbeatinfo.e_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.SignedInApp;

/**
 * Title details, opened with the intent the app builds for a title: its header, description and borrow button;
 * its menu adds the title to the wishlist and removes it, and the library server's wishlist follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class TitleDetailsActivityTest {
    private SignedInApp session;

    @Before
    public void setUp() throws Exception {
        session = SignedInApp.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test(timeout = 120000)
    public void showsTheTitleItsDescriptionAndTheBorrowButton() throws Exception {
        // The intent comes from the app's own builder, so its extras are the ones the app sends.
        Intent intent = e_2.createTitleDetailsIntent(session.activity, "1001", false);
        TitleDetailsActivity details = Robolectric.buildActivity(TitleDetailsActivity.class, intent).setup().get();
        String summary = "A keeper's account book holds more than tides and lamp oil.";
        // The three values arrive asynchronously and independently, so the wait requires all of
        // them at once; it runs four times before the asserts.
        for (int i = 0; i < 4; i++) SignedInApp.await(() -> summary.contentEquals(details.binding.emptyText.getText())
                && details.binding.actionButton.getVisibility() == View.VISIBLE
                && "The Lighthouse Keeper's Ledger".contentEquals(details.getSupportActionBar().getTitle()));
        assertEquals("The Lighthouse Keeper's Ledger", String.valueOf(details.getSupportActionBar().getTitle()));
        assertEquals(summary, details.binding.emptyText.getText().toString());
        // Two copies at this library: the title can be borrowed now, so borrow shows and reserve doesn't.
        assertTrue(details.availability.isAvailable());
        assertTrue(details.binding.actionButton.isEnabled());
        assertEquals(View.GONE, details.binding.footerButton.getVisibility());
    }

    @Test(timeout = 120000)
    public void menuAddsTheTitleToTheWishlistAndRemovesIt() throws Exception {
        Intent intent = e_2.createTitleDetailsIntent(session.activity, "1001", false);
        TitleDetailsActivity details = Robolectric.buildActivity(TitleDetailsActivity.class, intent).setup().get();
        // Menu items are clicked only once the activity has its action runner.
        SignedInApp.await(() -> details.getActionRunner() != null);

        // clickMenuItem routes the click through the activity's options-item handling, as a tap on
        // the menu would.
        shadowOf(details).clickMenuItem(R.id.menu_item_list_add);
        // inWishlist flips only after the add has finished, so the toast and the server are
        // checked after this wait.
        SignedInApp.await(() -> details.inWishlist);
        assertEquals(details.getString(R.string.action_add_loans_success), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("1001"), serverWishlist());

        shadowOf(details).clickMenuItem(R.id.menu_item_list_remove);
        SignedInApp.await(() -> !details.inWishlist);
        assertEquals(details.getString(R.string.action_remove_loans_success), String.valueOf(ShadowToast.getTextOfLatestToast()));
        // serverWishlist skips entries flagged deleted, so a removal that leaves a deleted entry
        // on the server still counts as an empty wishlist here.
        assertEquals(List.of(), serverWishlist());
    }

    /** The products on the member's wishlist at the library server, read through the app's own API. */
    private static List<String> serverWishlist() throws Exception {
        List<String> ids = new ArrayList<>();
        // Retrofit's execute() runs the request synchronously on the calling thread, so the list
        // reflects the server's state at the moment of the call.
        for (WishlistRetro.WishlistEntryRetro entry : AppContext.getRepository().getAuthComponent().getCredentials()
                .getWishlist().execute().body().getEntries()) {
            // Only entries not marked deleted are kept; for example, one live and one deleted
            // entry give a single id.
            if (!entry.getDeleted()) ids.add(entry.getProductId());
        }
        return ids;
    }
}
