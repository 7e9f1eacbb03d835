package com.calvano.digital.library.mobile.android.gui.settings

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.changepassword.runSettingsAction
import app.settings2.SettingsFragment
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment

/**
 * Hosts the settings pages; the main page is SettingsFragment, which opens the others (account,
 * legal texts, notifications, licences) in the same container. Started with EXTRA_START_LOG it
 * opens the send-log page on top.
 */
class SettingsActivity : Hilt_SettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        if (savedInstanceState == null) {
            lifecycleScope.launchWhenCreated { runSettingsAction() }
            if (intent.getBooleanExtra(EXTRA_START_LOG, false)) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, SendLogFragment())
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    /**
     * Shows the main settings page afresh, so it reads the stored settings again.
     */
    fun refreshSettings() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, SettingsFragment())
            .commitNow()
    }

    companion object {
        const val EXTRA_START_LOG = "com.calvano.digital.library.mobile.android.gui.settings.EXTRA_START_LOG"
    }
}
