package app.wishlist2

import app.context.AppContext

/**
 * Only invalidates the login session; nothing is refreshed here.
 */
internal suspend fun webtacleRefreshJob() {
      AppContext.getRepository().webtacles.loginService.invalidateSession()
    }
