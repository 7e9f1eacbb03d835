package app.wishlist2

import app.context.AppContext

/**
 * Only invalidates the login session; nothing is fetched or synced here.
 */
internal suspend fun webtacleSyncJob() {
      AppContext.getRepository().webtacles.loginService.invalidateSession()
    }
