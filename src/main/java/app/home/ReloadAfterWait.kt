/*
 * Writes the force flag into the app info store through SettingUpdateAction, then asks the owner
 * to refresh.
 */
package app.home

import app.account.AppStateStore
import app.player.util.SettingUpdateAction

class ReloadAfterWait(
  private val owner: StartupViewModel,
  private val force: Boolean
) {
  suspend fun execute() {
    val appInfoRepository = owner.appInfoRepository as AppStateStore
    appInfoRepository.updateData { SettingUpdateAction(force, 6)(it) }
    owner.refresh()
  }
}
