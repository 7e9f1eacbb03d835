package com.calvano.digital.library.mobile.android.gui.settings.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.SignedInApp;

/**
 * Account details: a signed-in member changes the display name on the account screen; the change
 * goes to the stand-in library server and comes back without an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class AccountFragmentTest {
    private SignedInApp app;

    @Before
    public void setUp() throws Exception {
        app = SignedInApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void changingTheDisplayNameIsSaved() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AccountFragment account = new AccountFragment();
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, account).commitNow();
        SignedInApp.await(() -> account.getNamePreference() != null);
        account.onPreferenceChange(account.getNamePreference(), "Ann Reader");
        assertTrue(account.getLoadingDialog().progressDialog.isShowing());
        SignedInApp.await(() -> !account.getLoadingDialog().progressDialog.isShowing());

        assertFalse(account.getLoadingDialog().progressDialog.isShowing());
        assertFalse("error dialog", ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
