/*
 * Suspends while the repository's data is passed through a SettingUpdateAction built from true and
 * 5.
 */
package app.dialog

import app.account.AppInfoRepository
import app.player.util.SettingUpdateAction

class NotifyCoroutine(
    private val service: AppInfoRepository,
) {
    suspend fun execute() {
        service.updateData { SettingUpdateAction(true, 5).invoke(it) }
    }
}
