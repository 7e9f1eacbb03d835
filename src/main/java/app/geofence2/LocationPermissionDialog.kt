/*
 * Shows an alert that explains the location permission and has a single OK button handled by
 * DialogClickListener. The dialog cannot be closed by pressing back or tapping outside it. Every
 * dismissal clears the shown flag.
 */
package app.geofence2

import com.bravato.BorrowBoxLibrary.R
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.catalog.ui.DialogClickListener
import app.dialog.StyledAlertDialogBuilder

class LocationPermissionDialog : DialogFragment() {

  var shown = false


  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // This works together with setCanceledOnTouchOutside(false) below, so that neither pressing
    // back nor tapping outside closes the dialog.
    this.isCancelable = false
    
    // Creating the dialog throws if the fragment is not attached to an activity.
    val context = activity ?: throw IllegalStateException("Activity cannot be null")

    return StyledAlertDialogBuilder(context).apply {
      setTitle(R.string.location_permission_title)
      setMessage(R.string.location_permission_message)
      setPositiveButton(R.string.ok, DialogClickListener(this@LocationPermissionDialog, 5))
    }.create().also {
      it.setCanceledOnTouchOutside(false)
    }
  }


  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    shown = false
  }

  companion object {
    const val DEFAULT_MODE = 0x0
  }
  
}
