/*
 * Robolectric tests that open legal pages from the settings list for a member signed in through
 * SignedInApp, started in setUp and stopped in tearDown. open looks up a preference by its string
 * key, waits until its click listener is set and clicks it. It then waits until the LegalFragment
 * that replaces the settings page has moved its content flipper off the first child. One test
 * checks the terms text. The other opens the privacy policy, recreates the activity and checks
 * that the recreated fragment shows the text again.
 */
package com.calvano.digital.library.mobile.android.gui.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.preference.Preference;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.settings.SettingsActivity;

import app.settings2.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import start.SignedInApp;

/**
 * The legal pages in settings: a signed-in member opens the terms and conditions; the library's
 * text comes from the stand-in library server (and is kept in the app's store).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class LegalFragmentTest {
    private SignedInApp app;

    @Before
    public void setUp() throws Exception {
        app = SignedInApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static LegalFragment open(SettingsActivity activity, int preference) throws InterruptedException {
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // findPreference returns null for an unknown key and the wait below would then throw, so
        // the string resource must name a preference on the page.
        androidx.preference.Preference item = settings.findPreference(activity.getString(preference));
        // the page's listeners are set once its preference states are loaded
        SignedInApp.await(() -> item.getOnPreferenceClickListener() != null);
        // performClick only reaches the page's handler once the listener is set, which is why the
        // wait above comes first.
        item.performClick();
        // Idling the main looper runs the work the click queued, so the container holds the
        // LegalFragment before it is cast.
        shadowOf(Looper.getMainLooper()).idle();
        LegalFragment legal = (LegalFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The wait ends on any child other than 0; the terms test then requires child 1 in
        // particular.
        SignedInApp.await(() -> legal.getBinding().contentFlipper.getDisplayedChild() != 0);
        return legal;
    }

    @Test(timeout = 120_000)
    public void termsPageShowsTheLibrarysText() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Waits until the container holds the settings page, because open casts it to
        // SettingsFragment.
        SignedInApp.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);

        LegalFragment terms = open(activity, R.string.pref_terms_and_conditions);
        assertEquals("text page", 1, terms.getBinding().contentFlipper.getDisplayedChild());
        assertTrue(terms.getBinding().legalTextView.getText().toString(),
                terms.getBinding().legalTextView.getText().toString().contains("Loans are for members' personal use."));
    }

    @Test(timeout = 120_000)
    public void privacyPageStaysAfterRotation() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SignedInApp.await(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        open(controller.get(), R.string.pref_privacypolicy);

        // recreate tears the activity down and builds it again, as a configuration change such as
        // rotation does, so the new fragment must be looked up afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LegalFragment policy = (LegalFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The recreated fragment loads again, so the same wait for a child other than 0 runs
        // before the text is read.
        SignedInApp.await(() -> policy.getBinding().contentFlipper.getDisplayedChild() != 0);
        assertTrue(policy.getBinding().legalTextView.getText().toString(),
                policy.getBinding().legalTextView.getText().toString().contains("The library keeps your loans"));
    }
}
