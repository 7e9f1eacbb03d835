/*
 * Creates a dialog from the given builder and shows it immediately.
 */
package app.dialog2

import app.dialog.StyledAlertDialogBuilder

fun showPage(creator: StyledAlertDialogBuilder) {
    val dialog = creator.create()
    dialog.show()
}
