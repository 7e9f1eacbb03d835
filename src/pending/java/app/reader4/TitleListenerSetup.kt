package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity

/**
 * Registers a CurrentLinkLookupRoutine built on the same activity as the title bar's current-title
 * listener.
 */
internal class TitleListenerSetup(private val activity: EpubActivity) {
    fun run() {
        activity.titleBar.setCurrentTitleListener(CurrentLinkLookupRoutine(activity))
    }
}
