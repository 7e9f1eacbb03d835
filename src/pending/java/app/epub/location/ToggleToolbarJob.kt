/*
 * Toggles the toolbar. It hides it if the action bar is showing. Otherwise it shows it and, unless
 * the activity is locked, opens the TOC panel.
 */
package app.epub.location

import app.config.PanelType
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class ToggleToolbarJob(val activity: R2EpubActivity) {
    suspend fun run() {
        // Throws if the activity has no support action bar.
        val actionBar = activity.supportActionBar!!
        if (actionBar.isShowing) activity.setToolbarVisible(false) else {
            activity.setToolbarVisible(true)
            if (!activity.isLocked) activity.navigatorController().show(PanelType.TOC)
        }
    }
}
