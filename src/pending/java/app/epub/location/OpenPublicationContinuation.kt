/*
 * Opens the publication for the activity through the static helper, returning its result as Any?.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class OpenPublicationContinuation(val activity: R2EpubActivity) {
    suspend fun run(): Any? = R2EpubActivity.openPublication(activity)
}
