package app.catalog.ui

import android.os.Build
import app.shortcuts.DisableShortcutById
import app.shortcuts.ShortcutPublisher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Disables the app shortcut of the given product, where the platform supports app shortcuts */
suspend fun shortcutUpdate( manager: ShortcutPublisher, productId: String ): Unit {

		// Only proceed if API level supports App Shortcuts
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			// Shortcut work runs on the Default dispatcher, and this function suspends until it
			// finishes.
			withContext(Dispatchers.Default) {
				DisableShortcutById(manager, productId)()
			}
		}
}
