package app.continuation

import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter

class ReadyStateCheck(
    private val presenter: PdfLifeCyclePresenter
) {

    /**
     * Returns true if the presenter's document is loaded and the presenter is resumed.
     */
    operator fun invoke(): Boolean {
        // Both must hold: a loaded document that is not resumed is not ready.
        return presenter.documentLoaded && presenter.resumed
    }
}
