/*
 * Builds an alert from a title and message supplied in the arguments, preferring resource ids
 * above zero over raw text. Its buttons depend on whether positiveListener was assigned before the
 * dialog is created. With a listener, a positive button calls it and a negative button is added
 * beside it. Without one, a single neutral button is shown.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dialog.DismissListener
import app.dialog.StyledAlertDialogBuilder
import app.magazine.MagazineDialogClickListener

class OptionalButtonsDialogFragment : DialogFragment() {
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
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

      dismissListener?.let(this::setOnDismissListener)
      // The run block handles a null positiveListener, which leaves the dialog with only the
      // neutral button.
      positiveListener?.let {
        setPositiveButton(2132083146, it)
        setNegativeButton(2132083017, MagazineDialogClickListener(17))
      } ?: run {
        setNeutralButton(2132083018, MagazineDialogClickListener(18))
      }
      dismissListener?.let { setOnDismissListener(DismissListener(this@OptionalButtonsDialogFragment, 3)) }
    }.create()
  }

  /**
   * Read once in onCreateDialog, so it must be assigned before the dialog is created to take
   * effect.
   */
  var positiveListener: DialogInterface.OnClickListener? = null
  var dismissListener: DialogInterface.OnDismissListener? = null

  companion object {
    const val DEFAULT_MODE = 0
  }
}
