/*
 * Shows a progress dialog that cannot be cancelled, with its message taken from the CONTENT
 * resource id. It falls back to a fixed id when that argument or the whole argument bundle is
 * missing.
 */
package app.dialog2

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class ProgressDialogFragment : DialogFragment() {
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val content = arguments?.getInt("CONTENT", 2132083079) ?: 2132083079
    return ProgressDialog(context).apply {
      isCancelable = false
      setCancelable(false)
      setMessage(getString(content))
    }
  }
}
