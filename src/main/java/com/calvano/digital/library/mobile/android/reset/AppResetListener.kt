package com.calvano.digital.library.mobile.android.reset

/**
 * A service that clears its state when the app is reset. It calls action once, with whether the
 * reset succeeded; AppResetBroadcastReceiver passes that on to the reset step waiting for it.
 */
interface AppResetListener : ResetMarker {
    fun onAppReset(action: (success: Boolean) -> Unit)
}
