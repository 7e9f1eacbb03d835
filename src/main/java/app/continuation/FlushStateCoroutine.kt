/*
 * Moves the presenter's data source back one page when invoked as a suspend call.
 */
package app.continuation

import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter

class FlushStateCoroutine(
    private val presenter: PdfLifeCyclePresenter
) {

    suspend operator fun invoke() {
        presenter.dataSource.previousPage()
    }
}
