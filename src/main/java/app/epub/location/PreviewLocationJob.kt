/*
 * Updates the reader repository's counter under the key "PREVIEW", with null as the second
 * argument.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class PreviewLocationJob(val activity: R2EpubActivity) {
    suspend fun run() {
        activity.viewModel.readerRepository.updateCounter("PREVIEW", null)
    }
}
