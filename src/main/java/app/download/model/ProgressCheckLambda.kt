/*
 * Refreshes the launcher shortcut for the launcher's product.
 */
package app.download.model

import app.shortcuts.ShortcutPublisher

internal suspend fun ProgressCheckLambda(progressRepo: SysaVikLauncher) {
    ShortcutPublisher(progressRepo.context).updateShortcut(progressRepo.product)

}
