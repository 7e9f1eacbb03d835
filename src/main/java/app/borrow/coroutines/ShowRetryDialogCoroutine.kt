/*
 * Runs checkCacheExpiry off the main thread and, only when it returns true, shows a dialog whose
 * retry and continue buttons get RatingDialogListener instances told apart by codes 0 and 1.
 */
package app.borrow.coroutines

import app.dialog.ListenerDialogBuilder
import app.storage3.checkCacheExpiry
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowRetryDialogCoroutine(
    private val activity: BorrowBoxMainActivity
) {
    suspend fun execute() {
        // The check runs on the IO dispatcher, then execution resumes on the caller's context to
        // build and show the dialog.
        val shouldShow: Boolean = withContext(Dispatchers.IO) {
            checkCacheExpiry(activity)
        }
        // On false nothing is shown and activity.firstDialog keeps its earlier value.
        if (shouldShow) {
            val dialogBuilder = ListenerDialogBuilder(activity)
            dialogBuilder.setMessage(R.string.cache_failure_retry_message)
            val retryListener = RatingDialogListener(activity, activity, 0)
            dialogBuilder.positiveText = dialogBuilder.context.getString(R.string.cache_failure_dialog_retry)
            dialogBuilder.positiveListener = retryListener
            val continueListener = RatingDialogListener(activity, activity, 1)
            dialogBuilder.neutralText = dialogBuilder.context.getString(R.string.cache_failure_dialog_continue)
            dialogBuilder.neutralListener = continueListener
            activity.firstDialog = dialogBuilder.show()
        }
    }
}
