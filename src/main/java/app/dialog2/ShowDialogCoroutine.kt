/*
 * Creates a dialog from the held builder and shows it when invoked.
 */
package app.dialog2

import app.dialog.StyledAlertDialogBuilder

class ShowDialogCoroutine(private val dialogBuilder: StyledAlertDialogBuilder) {

  suspend operator fun invoke() {
    dialogBuilder.create().show()
  }
}
