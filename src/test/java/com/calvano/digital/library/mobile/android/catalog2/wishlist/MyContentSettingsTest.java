/*
 * Robolectric test that signs in, opens the main activity, waits for My Content and triggers the
 * toolbar's accounts item. Robolectric records the started activity instead of launching it, so
 * the test builds SettingsActivity from the recorded intent. It then checks the main settings
 * page's theme and notifications preferences and clicks the account entry. Finally it waits for
 * the account page to replace the main page in the same container.
 */
package com.calvano.digital.library.mobile.android.catalog2.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import app.settings2.SettingsFragment;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.gui.settings.SettingsActivity;
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.SignedInApp;

/**
 * The settings reached from the main screen: the My Content toolbar's accounts item opens the settings main page
 * (account, theme, downloads, notifications, legal, language), whose account entry opens the account page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class MyContentSettingsTest {
    // Kept as a field so that tearDown can stop it after a failure.
    private SignedInApp signedIn;

    @After
    public void tearDown() {
        if (signedIn != null) signedIn.stop();
    }

    @Test(timeout = 240000)
    public void theAccountsItemOpensTheSettingsMainPage() throws Exception {
        signedIn = SignedInApp.start();
        Intent intent = new Intent(signedIn.activity, BorrowBoxMainActivity.class).putExtra("back_mode", true);
        BorrowBoxMainActivity main = Robolectric.buildActivity(BorrowBoxMainActivity.class, intent).setup().get();
        // The main activity's default page is expected to be My Content; the test polls until that
        // fragment is in the frame container.
        SignedInApp.await(() -> shown(main, R.id.frameContainer) instanceof MyContentFragment);
        Toolbar toolbar = shown(main, R.id.frameContainer).requireView().findViewById(R.id.myContentToolbar);
        // Menu items are added after the view is shown, so the test waits for the item before
        // invoking it.
        SignedInApp.await(() -> toolbar.getMenu().findItem(R.id.menu_main_accounts) != null);
        // performIdentifierAction returns true only when the menu handled the item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_main_accounts, 0));

        // The intent the accounts item started, taken from the shadow's queue of started
        // activities.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        // Preferences are created after the fragment is attached, so the test waits for both the
        // fragment type and a non-null theme preference before asserting.
        SignedInApp.await(() -> shown(settings, R.id.fragment_container) instanceof SettingsFragment
                && ((SettingsFragment) shown(settings, R.id.fragment_container)).getThemePreference() != null);
        SettingsFragment page = (SettingsFragment) shown(settings, R.id.fragment_container);
        assertTrue(page.getThemePreference().isVisible());
        // Preferences are looked up by their key strings from resources.
        assertTrue(page.findPreference(settings.getString(R.string.pref_settings_uisettings_notifications)).isVisible());

        Preference account = page.findPreference(settings.getString(R.string.pref_settings_account));
        account.performClick();
        // The logout preference being present shows that the account page has built its
        // preferences, not just been attached.
        SignedInApp.await(() -> shown(settings, R.id.fragment_container) instanceof AccountFragment
                && ((AccountFragment) shown(settings, R.id.fragment_container)).getLogoutPreference() != null);
        assertTrue(shown(settings, R.id.fragment_container) instanceof AccountFragment);
    }

    private static Fragment shown(androidx.fragment.app.FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }
}
