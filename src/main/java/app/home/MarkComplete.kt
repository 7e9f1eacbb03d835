package app.home

import app.account.BuilderUpdateFunction
import app.account.LoginRepository as AccountLoginRepository
import app.once.OneShotValue
import app.startup.StartupStep
import app.startup2.LoginRepository

class MarkComplete(
  private val owner: StartupViewModel
) {
  suspend fun execute() {
    // Observers see COMPLETE once, then the state goes back to NONE before the login info is
    // updated.
    owner.liveData.value = OneShotValue(StartupStep.COMPLETE)
    owner.liveData.value = OneShotValue(StartupStep.NONE)
    val userRepository = (owner.userRepository as LoginRepository).userRepository
    // Drops the last locked-out error; the login status and its completed steps stay, so the app
    // opened again goes on signed in.
    (userRepository as AccountLoginRepository).updateLoginInfo { (BuilderUpdateFunction.kind2(toBuilder()) as app.proto.SsoLoginStateBuilder).build() as app.proto.SsoLoginState }
  }
}
