package app.task

import app.dialog.ArticleListBottomSheet
import app.reflow.ReaderTapSource
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter

/**
 * Run by a deferred article sheet once it is shown: opens the page's first article (when the
 * replica map had one) from the bottom sheet, then closes the sheet.
 */
class DeferredLoanAction(
    private val href: String?,
    private val presenter: PdfLifeCyclePresenter,
    private val sheet: ArticleListBottomSheet
) : () -> Unit {
    override fun invoke() {
        href?.let { presenter.activity.openArticle(it, ReaderTapSource.BOTTOM_SHEET) }
        sheet.dismiss()
    }
}
