/*
 * Acts as a callback: mode 0 shows the credit request's progress dialog on the main dispatcher and
 * confirms through the listener, while any other mode cancels.
 */
package app.dialog

import app.enums.ProductCountOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionTask(
    private val target: ProductCountOutcome,
    private val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val creditInfo = target.creditInfo
                // onConfirm on the next line is called without waiting for this launched coroutine
                // to show the dialog.
                CoroutineScope(Dispatchers.Main).launch { creditInfo.request.progressDialog.show() }
                creditInfo.listener.onConfirm()
            }

            else -> {
                target.creditInfo.listener.onCancel()
            }
        }
    }
}
