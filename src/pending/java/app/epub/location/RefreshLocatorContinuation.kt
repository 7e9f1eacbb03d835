/*
 * Refreshes the activity's locator through the static helper, returning its raw result.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class RefreshLocatorContinuation(val activity: R2EpubActivity) {
    suspend fun run() = R2EpubActivity.refreshLocator(activity)
}
