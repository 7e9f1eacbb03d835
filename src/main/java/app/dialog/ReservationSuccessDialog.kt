package app.dialog

import android.content.Context
import android.content.DialogInterface

/**
 * Data of the "reservation successful" dialog: the reserved title and the optional second text
 * (for example the expected availability).
 */
class ReservationSuccessDialog(
    val context: Context,
    val onDismiss: DialogInterface.OnDismissListener?,
    val title: String?,
    val text: String?
)
