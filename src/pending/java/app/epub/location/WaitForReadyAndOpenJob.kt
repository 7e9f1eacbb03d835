/*
 * Waits for a navigator, then shows the given location. A locator-refresh result picks which
 * locator resolution is passed along.
 */
package app.epub.location

import app.epub.Locator
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import kotlinx.coroutines.delay

class WaitForReadyAndOpenJob(
    val activity: R2EpubActivity,
    val fromPreferences: Boolean,
    val href: kotlin.jvm.internal.y_2,
    val id: String,
    val locator: Locator
) {
    suspend fun run() {
        // Poll until the navigator has been created
        while (activity.navigator == null) {
            // Checks every 10 ms with no upper limit; only a set navigator or cancelling the
            // coroutine ends the wait.
            delay(10L)
        }
        // A result of exactly 1 selects the on-ready resolution; any other value selects the
        // fallback.
        if (R2EpubActivity.refreshLocator(activity) == 1) {
            R2EpubActivity.showLocation(fromPreferences, href, id, activity, locator, activity.resolveLocatorOnReady())
        } else {
            R2EpubActivity.showLocation(fromPreferences, href, id, activity, locator, activity.resolveLocatorFallback())
        }
    }
}
