package com.calvano.digital.library.mobile.android

import android.content.Context
import app.config3.AppConfig
import app.context.AppComponent
import app.context.LaunchState
import app.network2.LockedOutHandler
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hilt generates the Hilt_BorrowBoxApplication base class that this extends.
 */
@HiltAndroidApp
class BorrowBoxApplication : Hilt_BorrowBoxApplication() {
    companion object {

        const val INITIAL_STATE = 0

        /**
         * The white-label configuration of the library, from the singleton component.
         */
        @JvmStatic
        fun getAppConfig(): AppConfig =
            EntryPointAccessors.fromApplication(BaseApplication.instance!!, AppComponent::class.java).getStateHolder()

        /**
         * The session was refused by the server: the app is locked out, as on an unauthorized
         * answer, and the lock-out screen is opened.
         */
        @JvmStatic
        fun reportLoginRejectedFromJwsSession(context: Context?, error: WebCallError?) {
            BaseApplication.launchState = LaunchState.LOCKED_OUT
            val appContext = context ?: BaseApplication.instance!!
            CoroutineScope(Dispatchers.Main).launch {
                LockedOutHandler.handleLockOut(appContext, error)
            }
        }
    }
}
