package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

/**
 * Continuation that resumes [EpubActivity.loadFragmentLinks] with a null argument.
 */
class EpubActivityContinuation2(private val epubActivity: EpubActivity) {

    suspend fun run(): Any? {
        // Passes null as the argument and returns the result unchanged.
        return epubActivity.loadFragmentLinks(null)
    }
}
