/*
 * Invalidates the session of the webtacle obtained through a Hilt entry point, then posts
 * RegistrationSuccessState as a one-shot value on the repository's errorLiveData.
 */
package app.startup2

import app.context.AppContext
import app.context.WebtacleComponent
import dagger.hilt.EntryPoints
import app.once.OneShotValue

class SessionClearer(
    private val resetRepository: LoginRepository
) {
    suspend operator fun invoke() {
        EntryPoints.get(AppContext.getRepository().owner.component, WebtacleComponent::class.java).webtacle.invalidateSession()
        resetRepository.errorLiveData.postValue(OneShotValue(RegistrationSuccessState))
    }
}
