/*
 * Hides the holder's pending dialog and then clears the reference when invoked as a no-argument
 * function; all kind values run identical code.
 */
package app.audio

class DialogDismissAction(
    private val dialogHolder: AudioDialogHolder,
    private val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                // A second invoke finds the field already null and does nothing.
                dialogHolder.pendingDialog?.hide()
                dialogHolder.pendingDialog = null
            }
            1 -> {
                dialogHolder.pendingDialog?.hide()
                dialogHolder.pendingDialog = null
            }
            else -> {
                dialogHolder.pendingDialog?.hide()
                dialogHolder.pendingDialog = null
            }
        }
    }
}
