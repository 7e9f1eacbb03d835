package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

/**
 * Current-title listener: loads the title for the page the reader displays.
 */
class CurrentTitleLoader(private val activity: PDFReaderActivity) : suspend () -> Unit {

    /**
     * The page is read on each call, so the loaded title always matches what is shown at that
     * moment.
     */
    override suspend fun invoke() {
        val map = activity.getDisplayedPage()
        activity.loadTitleForPage(map)
    }
}
