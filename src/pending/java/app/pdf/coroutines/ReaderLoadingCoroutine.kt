package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import app.reflow.TextViewSwitch
import com.google.android.gms.cast.framework.media.c_2

class ReaderLoadingCoroutine(private val activity: PDFReaderActivity) {
    suspend fun run() {
        // loading is set before the call and stays true on success; only a false result clears it.
        activity.loading = true
        val params = TextViewSwitch(
            activity.bookId(),
            activity.title(),
            activity,
            activity.reflowRepository(),
            ReaderAlwaysTrueAction(1),
        )
        val ok = c_2.M0(params) as Boolean
        if (!ok) {
            activity.loading = false
        }
    }
}
