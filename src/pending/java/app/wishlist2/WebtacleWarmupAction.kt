package app.wishlist2

import app.context.AppContext

class WebtacleWarmupAction {
    suspend operator fun invoke() {
        val repository = AppContext.getRepository()
        // Only invalidates the session held by the repository's login service.
        repository.services.getLoginService().invalidateSession()
    }
}
