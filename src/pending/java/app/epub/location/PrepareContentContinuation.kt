/*
 * Suspending wrapper around the activity's content preparation, returning that call's result.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class PrepareContentContinuation(val activity: R2EpubActivity) {
    suspend fun run() = activity.prepareContent()
}
