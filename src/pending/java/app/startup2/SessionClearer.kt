package app.startup2

import app.context.AppContext
import app.once.OneShotValue

class SessionClearer(
    private val resetRepository: LoginRepository
) {
    /**
     * The session is cleared before observers are told registration succeeded.
     */
    suspend operator fun invoke() {
        AppContext.getRepository().tacles.getWebTacle().clearSession()
        resetRepository.errorLiveData.postValue(OneShotValue(RegistrationSuccessState))
    }
}
