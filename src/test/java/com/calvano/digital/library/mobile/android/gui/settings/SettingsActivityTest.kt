/*
 * One Robolectric test of the settings screen under the mock environment. It waits for the
 * settings fragment, clicks the notifications preference and checks the system intent that is
 * started. It then changes the theme preference and reads the stored theme back through the view
 * model taken before the change.
 */
package com.calvano.digital.library.mobile.android.gui.settings

import android.os.Looper
import androidx.preference.Preference
import app.config3.AppState
import app.config3.Environment2
import app.settings2.SettingsFragment
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings screen: a theme picked is stored in the user's settings; notifications open the system's page for the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BorrowBoxApplication::class,
    instrumentedPackages = ["net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"])
class SettingsActivityTest {

    @Test
    fun themeIsStoredAndNotificationsOpenTheSystemPage() {
        AppState.environment = Environment2.MOCK
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Ten rounds of idling the looper and sleeping 50 ms, about half a second, give
        // asynchronous loading time to finish before the fragment is read.
        for (i in 0 until 10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val settings = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment

        settings.findPreference<Preference>(activity.getString(R.string.pref_settings_uisettings_notifications))!!.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened.action)
        // The started intent carries the app's own package name in the APP_PACKAGE extra, so the
        // system page opened is the one for this app.
        assertEquals(activity.packageName, opened.getStringExtra("android.provider.extra.APP_PACKAGE"))

        // A new theme recreates the screen, so the settings are read back through the model taken before.
        val model = settings.getSettingsViewModel()
        val theme = settings.themePreference!!
        // callChangeListener returns whether the listener accepted the value. The value is written
        // to the preference only when it did, as an accepted change from the list would write it.
        if (theme.callChangeListener("darkMode")) theme.value = "darkMode"
        for (i in 0 until 10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // resolveThemeMode is a suspend function, so runBlocking waits for its result on the test
        // thread.
        assertEquals("darkMode", runBlocking { model.resolveThemeMode() })
    }
}
