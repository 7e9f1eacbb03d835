/*
 * Gates opening a preview. PDF products continue at once; for any other format, or no loaded
 * product, the application's state holder decides, continuing directly when it reports the new
 * reader should be used and otherwise showing a WebView update dialog instead.
 */
package app.catalog2

import dagger.hilt.android.EntryPointAccessors

import app.dialog.WebViewUpdateDialog
import app.context.AppComponent
import app.context.AppContext
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlin.reflect.g0_2

internal class PreviewDialogCoroutine(
    private val vm: PreviewViewModel,
    private val activity: TitleDetailsActivity,
    private val onContinue: () -> Unit
) {
    suspend fun run() {
        if (vm.productShort?.format == ProductShort_OLD.Format.PDF) {
            onContinue()
            return
        }
        val context = AppContext.requireContext()
        val holder = EntryPointAccessors.fromApplication(context, AppComponent::class.java).stateHolder
        val showDialog = !holder.shouldUseNewReader()
        if (showDialog) {
            // sixFactory, which returns Unit without side effects, is the function handed to the
            // dialog.
            WebViewUpdateDialog(activity)
                .showWebViewDialog(LiveDataFactory.sixFactory)
                .show()
        } else {
            onContinue()
        }
    }
}
