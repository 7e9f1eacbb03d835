/*
 * Forwards a broadcast's context and intent to the receiver's suspending handler and returns that
 * handler's result.
 */
package app.receiver

import android.content.Context
import android.content.Intent
import com.calvano.digital.library.mobile.android.new_package_structure.shared.receivers.SuspendedBroadcastReceiver

suspend fun handleReceiverCoroutine(
    receiver: SuspendedBroadcastReceiver,
    context: Context,
    intent: Intent,
) = receiver.handleReceive(context, intent)
