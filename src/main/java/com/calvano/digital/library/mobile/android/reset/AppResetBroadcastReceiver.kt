package com.calvano.digital.library.mobile.android.reset

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import androidx.core.content.IntentCompat

/**
 * A [BroadcastReceiver] that passes the app reset broadcast on to [resettable] and reports
 * back through the [ResultReceiver] sent with the broadcast.
 */
class AppResetBroadcastReceiver(private val resettable: ResetMarker) : BroadcastReceiver() {
    /**
     * resettable must be an AppResetListener that is also a Context; any other ResetMarker throws at
     * the casts.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.bravato.BorrowBoxLibrary.AppResetBroadcast.APP_RESET_EVENT") {
            val resultReceiver = IntentCompat.getParcelableExtra(
                intent,
                "com.bravato.BorrowBoxLibrary.AppResetBroadcast.EXTRA_RESET_RECEIVER",
                ResultReceiver::class.java
            )
            // Without a ResultReceiver in the extras no reset is started.
            resultReceiver?.let { receiver ->
                (resettable as AppResetListener).onAppReset {
                    // report the finished reset together with the reset component.
                    val resultData = Bundle()
                    // ResettableReceiver resolves the class for its callbacks from this component
                    // name.
                    resultData.putParcelable(
                        ResettableReceiver.EXTRA_COMPONENT_NAME,
                        ComponentName(resettable as Context, resettable.javaClass)
                    )
                    // Code 0 is read as success; this path never sends 1.
                    receiver.send(0, resultData)
                }
            }
        }
    }
}
