/*
 * Decides whether to show the rating prompt. It returns false early when the remote flag is off or
 * the stored state says the user declined or rated. Otherwise it reads the rating state on the IO
 * dispatcher and compares stored times with the current clock. The last update time comes from the
 * app info repository, not from the stored state.
 */
package app.storage3

import android.content.Context
import app.account.AppInfoRepository
import app.context.AppComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// True once the app is old, used and eventful enough, and was neither updated nor dismissed recently.
suspend fun checkCacheExpiry(context: Context): Boolean {
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    if (!remoteConfig.getBoolean("app_rating_enabled")) {
        return false
    }
    val component = EntryPointAccessors.fromApplication(context, Any::class.java) as AppComponent
    val provider = component.provider32.get()
    val appInfo = component.networkClient
    val ratingStore = provider as DataStoreWrapper
    val appRatingState = withContext(Dispatchers.IO) { ratingStore.readAppRating() }
    val now = System.currentTimeMillis()
    if (appRatingState.isDenied || appRatingState.isRatingSuccess) {
        return false
    }
    val lastUpdateTime = (appInfo as AppInfoRepository).getLastUpdateTime()
    // Four weeks is 2,419,200,000 ms, and the strict < means an install exactly four weeks old
    // does not yet qualify.
    val installedLongEnough = appRatingState.timeInstalled + 4 * 7 * 24 * 60 * 60 * 1000L < now
    // Both thresholds are strict, so 75 uses or 6 events are not enough.
    val usedEnough = appRatingState.usage > 75
    val enoughEvents = appRatingState.significantEvents > 6
    // 604800000 ms is one week, and a zero update time counts as never updated, so it never
    // blocks.
    val recentlyUpdated = lastUpdateTime != 0L && lastUpdateTime + 604800000L >= now
    // Three weeks is 1,814,400,000 ms, and a zero dismissal time never blocks.
    val recentlyDismissed =
        appRatingState.timeDialogDismissed != 0L &&
            appRatingState.timeDialogDismissed + 3 * 7 * 24 * 60 * 60 * 1000L >= now
    return installedLongEnough &&
        usedEnough &&
        enoughEvents &&
        !recentlyUpdated &&
        !recentlyDismissed
}
