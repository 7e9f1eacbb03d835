/*
 * Signs a member in, waits for the splash's announcements dialog, checks its title and body and
 * that no activity has started while it shows, then presses its positive button and expects the
 * main activity to start next. The waits poll announcements(), which reaches the dialog through
 * the activity's FRAGMENT_MAIN fragment and that fragment's child manager, within the test's
 * 180-second timeout.
 */
package com.calvano.digital.library.mobile.android.startup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.dialog2.SiteMessagesDialogFragment;
import app.startup2.LoggedIn;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * Library announcements: signed in, the splash fetches the announcements file (the stand-in
 * server's, at the MOCK environment's address) and shows the member's library's current ones
 * before the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SplashAnnouncementsTest {
    // Set by the test and read by tearDown, which stops the app after each test.
    private SignedInApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test(timeout = 180_000)
    public void theSplashShowsTheLibrarysCurrentAnnouncementBeforeTheMainScreen() throws Exception {
        app = SignedInApp.open();
        assertTrue(app.signIn("lake", "3000001", "2222") instanceof LoggedIn);
        // The dialog appears some time after signIn returns, so the test polls until
        // announcements() finds it.
        SignedInApp.await(() -> announcements(app.activity) != null);
        // The wait's condition is asserted again, so a missing dialog fails here with this
        // message.
        assertNotNull("announcements shown", announcements(app.activity));
        // The fragment's dialog is an AlertDialog, so its title sits in appcompat's alertTitle
        // view and its text in the app's R.id.messages view.
        AlertDialog dialog = (AlertDialog) announcements(app.activity).getDialog();
        // Lakeside's one current announcement (its past one and the other libraries' are not shown).
        assertEquals("Winter opening hours", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Harbour Road closes at 5pm on weekdays from November to February.",
                ((TextView) dialog.findViewById(R.id.messages)).getText().toString());
        // peekNextStartedActivity leaves the intent queued; null here means the splash has not
        // started the main activity while the dialog is open.
        assertNull("no main screen while it shows", shadowOf(app.activity).peekNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Peeking waits without taking the intent, so getNextStartedActivity below still finds it.
        SignedInApp.await(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(BorrowBoxMainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** The splash's announcements dialog while it shows, else null. */
    public static SiteMessagesDialogFragment announcements(StartUpActivity activity) {
        // Whichever start-up screen is current sits under the FRAGMENT_MAIN tag.
        Fragment splash = activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
        // Only the splash is searched for the dialog, under the "SiteMessages" tag; any other
        // screen gives null.
        Fragment shown = splash instanceof SplashFragment ? splash.getChildFragmentManager().findFragmentByTag("SiteMessages") : null;
        // A fragment whose dialog is null, not yet built or already dismissed, counts as not
        // showing.
        return shown instanceof SiteMessagesDialogFragment && ((SiteMessagesDialogFragment) shown).getDialog() != null
                ? (SiteMessagesDialogFragment) shown : null;
    }
}
