/*
 * Looks up the webtacle via a Hilt entry point on the repository owner's component, then
 * invalidates its session.
 */
package app.wishlist2

import app.context.AppContext
import app.context.WebtacleComponent
import dagger.hilt.EntryPoints

internal suspend fun webtacleSyncJob() {
      EntryPoints.get(AppContext.getRepository().owner.component, WebtacleComponent::class.java).webtacle.invalidateSession()
    }
