/*
 * Gets the WebtacleComponent entry point from the app repository's owner component and invalidates
 * its webtacle session.
 */
package app.wishlist2

import app.context.AppContext
import app.context.WebtacleComponent
import dagger.hilt.EntryPoints

class WebtacleWarmupAction {
    suspend operator fun invoke() {
        val repository = AppContext.getRepository()
        EntryPoints.get(repository.owner.component, WebtacleComponent::class.java).webtacle.invalidateSession()
    }
}
