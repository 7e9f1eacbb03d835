/*
 * Builds a two-button alert whose title and message come from the fragment arguments. Each is
 * taken from a resource id when one above zero is given, and from raw text otherwise. Both buttons
 * get a DialogButtonListener bound to this fragment, and the two are told apart by the values 0
 * and 1.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import app.dialog.StyledAlertDialogBuilder

class ConfirmDialogFragment : InjectableDialogFragment() {

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Bundle.getInt yields 0 for a missing key, so a title or message given only as raw text falls
    // through to the raw branch below.
    val titleRes = arguments?.getInt("TITLE_RES")
    val contentRes = arguments?.getInt("CONTENT_RES")

    val titleRaw = arguments?.getCharSequence("TITLE_RAW")
    val contentRaw = arguments?.getCharSequence("CONTENT_RAW")

    return StyledAlertDialogBuilder(requireContext()).apply {
      if (titleRes != null && titleRes > 0) {
        setTitle(titleRes)
      } else {
        setTitle(titleRaw)
      }
      if (contentRes != null && contentRes > 0) {
        setMessage(contentRes)
      } else {
        setMessage(contentRaw)
      }
      setPositiveButton(2132083126, DialogButtonListener(this@ConfirmDialogFragment, 0))
      setNegativeButton(2132083017, DialogButtonListener(this@ConfirmDialogFragment, 1))
    }.create()
  }

  var onConfirm: ((DialogInterface, Int) -> Unit)? = null

  companion object {
    const val DEFAULT_MODE = 0
  }
}
