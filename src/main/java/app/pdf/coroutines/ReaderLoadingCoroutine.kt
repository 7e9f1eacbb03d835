/*
 * Sets the activity's loading flag, then switches it to the text view inside a child coroutine
 * scope.
 */
package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import app.reflow.switchToTextView
import kotlinx.coroutines.coroutineScope

class ReaderLoadingCoroutine(private val activity: PDFReaderActivity) {
    suspend fun run() {
        activity.loading = true
        // coroutineScope returns only after every child coroutine started within it has finished.
        val ok = coroutineScope {
            switchToTextView(
                activity.bookId(),
                activity.getMediaId(),
                activity,
                activity.reflowRepository(),
            ) { ReaderAlwaysTrueAction().run() }
        }
        // Only a false result clears loading here; any other result leaves the flag set.
        if (ok == false) {
            activity.loading = false
        }
    }
}
