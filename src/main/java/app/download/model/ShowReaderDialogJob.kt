/*
 * Shows the WebView update dialog for a non-PDF product only when the state holder's
 * `shouldUseNewReader()` returns false. For PDF products, or when it returns true, `run()` returns
 * without showing anything.
 */
package app.download.model

import app.context.AppContext
import app.dialog.WebViewUpdateDialog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlin.reflect.g0_2

class ShowReaderDialogJob(private val host: SysaVikLauncher) {

    suspend fun run() {
        if (host.product.format == ProductShort_OLD.Format.PDF) return

        val appContext = AppContext.requireContext()

        val isGoogleNotSupported = !g0_2.getAppComponent(appContext)
            .stateHolder
            .shouldUseNewReader()

        if (!isGoogleNotSupported) {
            return
        }
        WebViewUpdateDialog(host.context).showWebViewDialog {}.show()
    }
}
