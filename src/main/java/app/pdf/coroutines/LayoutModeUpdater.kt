/*
 * Rebuilds the PDF fragment with a page layout mode taken from the column setting, or from a
 * layout saved per book. It stops early without a fragment or document, copies the old fragment's
 * configuration with the new mode, detaches listeners from the old fragment, and installs a new
 * fragment that receives the old one's state.
 */
package app.pdf.coroutines

import android.os.Bundle
import app.account.SyncRepository
import app.epub.AppearanceSettings
import app.pdf.settings.SettingsSectionState
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.google.android.gms.common.wrappers.CollectionUtils
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.page.PageLayoutMode
import com.pspdfkit.ui.PdfFragment

class LayoutModeUpdater(
    private val activity: PDFReaderActivity,
    private val preferences: SettingsSectionState,
) {
    suspend fun invoke() {
        val fragment = activity.pdfFragment ?: return
        if (activity.currentDocument() == null) return

        // 0 = single page, 2 = double page, anything else uses the saved layout for the book.
        val colCount = (preferences.state.getByRef("colCount") as AppearanceSettings).value
        val mode = when (colCount) {
            0 -> PageLayoutMode.SINGLE
            2 -> PageLayoutMode.DOUBLE
            else -> {
                val repository = activity.userInfoRepository
                    ?: error("userInfoRepository")
                // Preview sessions read the saved layout under the fixed key "Preview" instead of
                // a product id.
                val s = if (!activity.preview) {
                    activity.currentProductId()
                } else {
                    "Preview"
                }
                val value = (repository as SyncRepository).getKeyPageLayout2(s)
                // A blank saved value is read as "AUTO", and AUTO is also the fallback handed to
                // the parser.
                CollectionUtils.parseLayoutMode(
                    if (value.isBlank()) "AUTO" else value,
                    PageLayoutMode.AUTO,
                )
            }
        }

        val builder = PdfConfiguration.Builder(fragment.configuration)
        builder.layoutMode(mode)
        // Captured from the old fragment before the swap and written onto the new fragment after
        // reloadFragment runs.
        val state: Bundle = fragment.state
        val document = activity.currentDocument()
        if (document != null) {
            val fragment1 = PdfFragment.newInstance(document, builder.build())
            activity.documentListener?.let { fragment.removeDocumentListener(it) }
            val presenter = activity.pdfLCPresenter
                ?: error("pdfLCPresenter")
            // This reads the fragment held by the presenter's activity before pdfFragment is
            // replaced below.
            presenter.activity.pdfFragment?.removeDocumentListener(presenter)
            activity.pdfFragment = fragment1
            if (activity.pdfLCPresenter != null) {
                activity.reloadFragment()
            }
            fragment1.state = state
        }
    }
}
