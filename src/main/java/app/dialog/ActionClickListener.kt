package app.dialog

import android.content.DialogInterface

/**
 * Runs a dialog action when a button is pressed. kind only tells the buttons apart (1 positive,
 * 2 negative); both run their action the same way.
 */
class ActionClickListener(val kind: Int, private val action: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        action()
    }
}

/**
 * Runs a dialog action when the dialog is cancelled (back or a touch outside).
 */
class ActionCancelListener(val kind: Int, private val action: () -> Unit) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        action()
    }
}
