/*
 * Reacts to a network status change for a connection receiver. It starts the auto-download
 * coroutine without waiting for it. Only when the status crosses between offline and not offline
 * does it emit a connection event and call the matching lost or available hook. The receiver's
 * previousState is read for that comparison and overwritten at the end, so each call compares
 * against the status passed to the call before it.
 */
package app.network2

import dagger.hilt.android.EntryPointAccessors

import android.content.Context
import app.analytics.ConnectionEvent
import app.analytics.NetworkStatus
import app.analytics.NetworkUtils
import app.context.AppComponent
import app.download3.AutoDownloadsController
import app.download3.AutoDownloadsCoroutine
import app.log.AppLog
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import kotlinx.coroutines.launch
import app.startup2.ConnectivityChecker

internal class ConnectionChangedContinuation(private val networkState: NetworkStatus,
                                             private val context: Context,
                                             private val receiver: ConnectionChangedReceiver) {

	suspend operator fun invoke() {
		AppLog.logInfoWithTag("ConnectionChangedReceiver",
				"onSuspendedReceiver notify $networkState")

		val controller = (EntryPointAccessors.fromApplication(context, AppComponent::class.java)).getLogger() as AutoDownloadsController
		// Launched on the controller's own scope, so downloads run on without holding up the event
		// handling below.
		controller.coroutineScope.launch {
			AutoDownloadsCoroutine(controller, context, networkState)()
		}

		// only let normal notification passed
		// if network has changed
		val isConnected : Boolean = (networkState != NetworkStatus.OFFLINE)
		// Any status other than OFFLINE counts as connected, so a change between two online kinds
		// never gets past the check below.
		val wasConnected : Boolean = receiver.previousState !== NetworkStatus.OFFLINE

		if (isConnected != wasConnected) {
			val newState = if (!NetworkUtils.connectionVerified) networkState else NetworkStatus.OFFLINE

			val event:ConnectionEvent = when {
				// The event comes from ConnectivityChecker's current status, not from
				// networkState. For example, previous OFFLINE and current ONLINE gives
				// CONNECTION_ESTABLISHED, and then onNetworkAvailable.
				receiver.previousState === ConnectivityChecker.currentStatus() -> ConnectionEvent.NO_CHANGES
				ConnectivityChecker.currentStatus() === NetworkStatus.ONLINE -> ConnectionEvent.CONNECTION_ESTABLISHED
				else -> ConnectionEvent.CONNECTION_LOST
			}

			receiver.onEvent(newState, event)
			when (event) {
				ConnectionEvent.CONNECTION_LOST -> receiver.onNetworkLost(newState)
				ConnectionEvent.CONNECTION_ESTABLISHED -> receiver.onNetworkAvailable(newState)
				else -> {}
			}
		}

		// Updated on every call, even when no event fired.
		receiver.previousState = networkState
	}
}
