/*
 * Registers NetworkMonitor's shared callback with the connectivity service so it receives network
 * changes.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import app.context.AppContext

class NetworkCallbackRegistration {

	operator fun invoke() {

		val context = AppContext.requireContext()
		val service = context.getSystemService(Context.CONNECTIVITY_SERVICE)
		val connectivityManager = service as? ConnectivityManager

		// On API 26 and above it follows only the system default network. A missing service
		// silently registers nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			connectivityManager?.registerDefaultNetworkCallback(NetworkMonitor.callback)
			return
		}

		if (connectivityManager == null) return

		val activeNetworkSet = NetworkMonitor.activeNetworks

		// Below API 26 it listens to every network that has internet, and from API 23 only those
		// that have been validated.
		val builder = NetworkRequest.Builder()
				.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			builder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
		}

		val request = builder.build()

		connectivityManager.registerNetworkCallback(request, NetworkMonitor.callback)
	}
}
