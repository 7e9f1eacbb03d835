/*
 * Resumes a pending Boolean continuation from a dialog button: index 0 resumes with true, any
 * other index with false. The shared done flag lets only the first click resume, and every click
 * dismisses the dialog.
 */
package app.geofence

import android.content.DialogInterface
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

class DialogClickListener(
    private val done: Ref.BooleanRef,
    private val continuation: CancellableContinuation<Boolean>,
    private val index: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (index) {
            0 -> {
                if (!done.element) {
                    done.element = true
                    continuation.resume(true)
                }
                dialog.dismiss()
            }

            else -> {
                if (!done.element) {
                    done.element = true
                    continuation.resume(false)
                }
                dialog.dismiss()
            }
        }
    }
}
