/*
 * Launches BorrowBoxMainActivity under Robolectric on top of an app signed in through SignedInApp.
 * It drives the bottom navigation by HomeTab menu ids and reads the fragment in frameContainer to
 * see which page is shown. It also checks the notification permission request and how notification
 * channels are grouped. The signedIn field is shared with tearDown, so the signed-in app is
 * stopped even when an assertion fails.
 */
package com.calvano.digital.library.mobile.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import app.borrow.coroutines.HomeTab;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.catalog2.search.SearchFragment;
import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * The main screen after sign-in, opened as the start-up screen opens it: the bottom navigation
 * holds My Loans first and Search last and shows each tab's page; the notification permission is
 * asked for and the notification channels are made in their groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class BorrowBoxMainActivityTest {
    // Kept in a field rather than a local so tearDown can reach it.
    private SignedInApp signedIn;

    @After
    public void tearDown() {
        // Stays null if SignedInApp.start threw before assignment.
        if (signedIn != null) signedIn.stop();
    }

    @Test(timeout = 120000)
    public void bottomNavigationShowsEachTabsPage() throws Exception {
        signedIn = SignedInApp.start();
        Intent intent = new Intent(signedIn.activity, BorrowBoxMainActivity.class).putExtra("back_mode", true);
        BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class, intent).setup().get();
        Menu tabs = main.binding.bottomNavigationView.getMenu();
        // The menu fills in after setup, so this waits until first and last items differ before
        // comparing them.
        SignedInApp.await(() -> tabs.size() > 1);
        assertEquals(HomeTab.MYLOANS.getValue(), tabs.getItem(0).getItemId());
        assertEquals(HomeTab.SEARCH.getValue(), tabs.getItem(tabs.size() - 1).getItemId());
        // With no tab chosen yet, the first tab, My Loans, shows MyContentFragment.
        assertTrue(shown(main) instanceof MyContentFragment);

        // Selecting by id runs the navigation listener as a tap would; the page swap lands later,
        // hence the wait below.
        main.binding.bottomNavigationView.setSelectedItemId(HomeTab.SEARCH.getValue());
        SignedInApp.await(() -> shown(main) instanceof SearchFragment);
        assertTrue(shown(main) instanceof SearchFragment);
        // getCurrentSection reports the selected tab as a HomeTab, not a menu id.
        assertEquals(HomeTab.SEARCH, main.getCurrentSection());

        main.binding.bottomNavigationView.setSelectedItemId(HomeTab.MYLOANS.getValue());
        SignedInApp.await(() -> shown(main) instanceof MyContentFragment);
        assertTrue(shown(main) instanceof MyContentFragment);

        // Only the latest permission request is inspected, so POST_NOTIFICATIONS must be part of
        // that one request.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        assertEquals(3, notifications.getNotificationChannelGroups().size());
        // Progress and finished download channels share one group, while loan_expires_soon sits in
        // a different group.
        assertEquals(notifications.getNotificationChannel("download_in_progress").getGroup(),
                notifications.getNotificationChannel("download_finished").getGroup());
        assertTrue(!notifications.getNotificationChannel("download_in_progress").getGroup()
                .equals(notifications.getNotificationChannel("loan_expires_soon").getGroup()));
    }

    // Returns whatever fragment currently fills the container, or null when none is attached.
    private static Fragment shown(BorrowBoxMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }
}
