/*
 * Updates the published shortcut for the presenter's productShort, using the presenter's context.
 */
package app.magazine

import app.shortcuts.ShortcutPublisher

class CheckLicenseCoroutine(private val presenter:MagazineCoverLauncher) {
    suspend operator fun invoke() {
        ShortcutPublisher(presenter.context).updateShortcut(presenter.productShort)
    }
}
