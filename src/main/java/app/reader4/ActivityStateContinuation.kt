package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

/**
 * Continuation that resumes [EpubActivity.loadResourcesList] for the given activity.
 */
class ActivityStateContinuation(private val epubActivity: EpubActivity) {

    suspend fun run(): Any? {
        // Static helper taking the activity. Its result is returned unchanged.
        return epubActivity.loadResourcesList()
    }
}
