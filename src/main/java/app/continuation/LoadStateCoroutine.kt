/*
 * Advances the presenter's data source to its next page when invoked.
 */
package app.continuation

import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter

class LoadStateCoroutine(
    private val presenter: PdfLifeCyclePresenter
) {
    suspend operator fun invoke() {
        presenter.dataSource.nextPage()
    }
}
