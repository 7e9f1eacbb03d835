/*
 * Runs one of three actions chosen by an integer code. Code 0 starts the e-book download for the
 * controller's print media. Code 1 cancels that loan's download as a user interaction and then
 * starts it again.
 */
package sysavik

import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import app.context.AppComponent
import app.context.AppContext
import app.download3.CancelReason

internal class SysaVikActionRunnable(private val presenter: SysaVikController, private val action: Int) : Function0<Unit> {

  override fun invoke() {
    when (this.action) {
      0 -> SysaVikController.startEBookDownload(presenter, presenter.printMedia)
      1 -> {
        // re-download
        val downloadsController = dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).logger as app.download3.AutoDownloadsController
        val printMedia = presenter.printMedia
        downloadsController.cancelDownload(printMedia.loanId, CancelReason.USER_INTERACTION)
        SysaVikController.startEBookDownload(presenter, printMedia)
      }
      else -> {
        // Every other code lands here and finishes the fragment's host activity; nothing happens
        // when there is no view or no host activity.
        presenter.view?.let { (it as SysaVikFragment).hostActivity?.finish() }
      }
    }
  }
}
