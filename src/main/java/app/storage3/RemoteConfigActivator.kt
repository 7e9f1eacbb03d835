/*
 * When the app_rating_enabled flag is on, gets the rating store from the app's entry point and
 * persists an increment of the first counter. With the flag off, nothing is written.
 */
package app.storage3

import android.content.Context
import app.context.AppComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.EntryPointAccessors

// Bumps a rating counter when remote config allows it.
suspend fun activateRemoteConfig(context: Context) {
    val component = EntryPointAccessors.fromApplication(context, Any::class.java)
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    if (remoteConfig.getBoolean("app_rating_enabled")) {
        val ratingStore = (component as AppComponent).provider32.get()
        (ratingStore as DataStoreWrapper).updateAppRating(BuilderStep.incrementFirst)
    }
}
