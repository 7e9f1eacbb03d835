/*
 * Decides whether to run take. PDF products always run it. Other formats run it only when
 * ConnectivityChecker reports the device online. Otherwise a WebViewUpdateDialog is shown, and its
 * callback marks the fragment as failed.
 */
package sysavik

import android.app.Activity
import app.context.AppComponent
import app.context.AppContext
import app.dialog.WebViewUpdateDialog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import kotlin.reflect.g0_2

suspend fun PdfCoverCheckCoroutine(product: ProductShort_OLD, activity: Activity, take: () -> Unit, this_sysaVikFragment: SysaVikFragment) {
    if (product.format == ProductShort_OLD.Format.PDF) {
        take()
    } else {
        // The dialog appears only when offline, so non-PDF products never reach take without
        // connectivity.
        val showDialog = !app.startup2.ConnectivityChecker.isOnline()
        if (showDialog) {
            WebViewUpdateDialog(activity).showWebViewDialog {
                this_sysaVikFragment.showFailed()
            }.show()
        } else {
            take()
        }
    }
}
