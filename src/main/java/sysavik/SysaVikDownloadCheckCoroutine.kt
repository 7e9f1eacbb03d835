/*
 * Decides whether the auto-downloads notice comes before the download. When the settings say the
 * prompt should be shown and a view is attached, a support dialog is shown and its dismissal goes
 * to a DismissListener with code 1. When the prompt is required but there is no view, nothing
 * happens. Otherwise the controller's loadCoverAndDownload gets its print media and product.
 */
package sysavik

import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import app.context.AppComponent
import app.context.AppContext
import app.dialog.DismissListener
import app.dialog.SupportDialogBuilder
import app.entrypoint.ServiceEntryPoint

internal class SysaVikDownloadCheckCoroutine(private val presenter: SysaVikController) {

  suspend fun run() {
    val settingsRepo = dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).settingsRepository()
    val showNotice = settingsRepo.shouldShowAutoDownloadsPrompt()
    if (showNotice) {
      presenter.view?.let { view ->
        val listener = DismissListener(presenter, 1)
        val context = (view as SysaVikFragment).requireContext()
        SupportDialogBuilder(context).buildSupportDialog().setOnDismissListener(listener).create().show()
      }
    } else {
      presenter.loadCoverAndDownload(presenter.printMedia, presenter.productShort)
    }
  }
}
