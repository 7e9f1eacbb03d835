package com.calvano.digital.library.mobile.android.gui.settings

import android.content.Context
import app.context.AppComponent
import app.log.AppLog
import app.player.util.ThemeApplier
import app.task2.TrackedAsyncTask
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Applies the user's stored display settings (the selected theme's night mode) for a screen that
 * may open before the rest of the app did, e.g. the "version outdated" screen started from a
 * receiver.
 */
class SettingsTask(private val appContext: Context) : TrackedAsyncTask<Void, Void, Void>() {

    override fun doInBackground(vararg params: Void?): Void? {
        try {
            val settings = EntryPointAccessors.fromApplication(appContext.applicationContext, AppComponent::class.java).settingsRepository()
            // The night mode is switched on the main thread, as AppCompat recreates the open
            // activities there.
            runBlocking { withContext(Dispatchers.Main) { ThemeApplier(settings).apply() } }
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        return null
    }

    override fun deliverResult(result: Void?) {
    }
}
