/*
 * When invoked, it dismisses the dialog and then finishes the fragment's activity, skipping the
 * finish if the fragment has no activity.
 */
package app.dialog2

import android.content.DialogInterface

class DismissAndFinishCoroutine(
  private val dialog: DialogInterface,
  private val fragment: ConfirmDialogFragment
) {
  suspend operator fun invoke() {
    dialog.dismiss()
    val activity = fragment.activity
    if (activity != null) activity.finish()
  }
}
