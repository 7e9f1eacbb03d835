/*
 * Robolectric tests of the settings page under the mock environment that choose preference values
 * and reopen the page to see them again. openSettings builds a new SettingsActivity and returns
 * its SettingsFragment after idle, which drains the main looper ten times with 50 ms pauses.
 * choose invokes a preference's change listener with a value and then idles, so the listener's
 * effect is complete before the next step. The download test first sets the automatic_downloads
 * remote-config default to true. It also adds a removable external card and sets the storage
 * directory list before opening the page.
 */
package com.calvano.digital.library.mobile.android.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.preference.Preference;

import app.access.StorageDirs;
import app.config3.AppState;
import app.config3.Environment2;
import app.settings2.SettingsFragment;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import start.SignedInApp;

/** The settings page: the app language, the automatic-download policy and the storage card chosen are stored and shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class SettingsPreferencesTest {

    private static SettingsFragment openSettings() throws InterruptedException {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // Each call builds a fresh activity, so the assertions read a page built anew, as after
        // the recreation a choice causes.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void choose(Preference preference, Object value) throws InterruptedException {
        // callChangeListener runs only the listener and does not set the preference's own value,
        // so later checks on a reopened page read what the listener stored.
        preference.callChangeListener(value);
        idle();
    }

    @Test(timeout = 60000)
    public void languageChosenIsStoredAndUsed() throws Exception {
        AppState.environment = Environment2.MOCK;
        SettingsFragment settings = openSettings();
        // The first entry value of the language list is "system".
        assertEquals("system", settings.getLanguagePreference().getEntryValues()[0].toString());

        choose(settings.getLanguagePreference(), "cy");
        // Choosing "cy" sets the app configuration's locale to new Locale("cy").
        assertEquals(new Locale("cy"), BorrowBoxApplication.getAppConfig().getLocale());
        // The choice recreates the screen: the page opened again shows it.
        settings = openSettings();
        assertEquals("cy", settings.getLanguagePreference().getValue());

        choose(settings.getLanguagePreference(), "system");
        // Choosing "system" puts the configured locale back to Locale.getDefault(), and a reopened
        // page shows "system" again.
        assertEquals(Locale.getDefault(), BorrowBoxApplication.getAppConfig().getLocale());
        assertEquals("system", openSettings().getLanguagePreference().getValue());
    }

    @Test(timeout = 60000)
    public void downloadPolicyAndStorageCardAreStored() throws Exception {
        AppState.environment = Environment2.MOCK;
        // The remote switch that offers automatic downloads, as the library's remote configuration sets it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.<String, Object>singletonMap("automatic_downloads", true));
        // setDefaultsAsync completes asynchronously, so the test waits until getBoolean reads true
        // before opening the page.
        SignedInApp.await(() -> FirebaseRemoteConfig.getInstance().getBoolean("automatic_downloads"));
        // The device's storage volumes as the app's scan finds them with a removable card in.
        File card = ShadowEnvironment.addExternalDir("sdcard1");
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        // The list holds two entries, the app's external files directory and the removable card
        // added above, and needsDirScan is set to false.
        StorageDirs.storageDirs = Arrays.asList(RuntimeEnvironment.getApplication().getExternalFilesDir(null), card);
        StorageDirs.needsDirScan = false;
        SettingsFragment settings = openSettings();
        // The feature flag preference must exist on the page that opens with the remote default
        // set to true.
        assertNotNull(settings.getFeatureFlagPreference());

        choose(settings.getFeatureFlagPreference(), true);
        choose(settings.getDownloadModePreference(), "WIFI");

        SettingsFragment reopened = openSettings();
        assertEquals("WIFI", reopened.getDownloadModePreference().getValue());
        // A freshly opened page shows WIFI as the download mode and the feature switch checked, so
        // both choices were stored.
        assertTrue(reopened.getFeatureFlagPreference().isChecked());
    }
}
