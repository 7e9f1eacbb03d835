/*
 * Writes the force flag into the stored login state by applying a SettingUpdateAction to the
 * current state's builder, then rebuilding it and saving it through updateLoginInfo.
 */
package app.home

import app.account.LoginRepository
import app.player.util.SettingUpdateAction
import app.startup2.StartupCoordinator

class ApplyForceFlag(
  private val owner: StartupViewModel,
  private val force: Boolean
) {
  suspend fun execute() {
    val userDataSource = (owner.startupRepository as StartupCoordinator).userDataSource
    val updateAction = SettingUpdateAction(force, 7)
    (userDataSource as LoginRepository).updateLoginInfo { (updateAction(toBuilder()) as app.proto.SsoLoginStateBuilder).build() as app.proto.SsoLoginState }
  }
}
