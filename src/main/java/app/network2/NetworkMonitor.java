/*
 * Keeps network state shared with NetworkStateCallback and sends the current status as a local
 * broadcast. The callback instance, the set of active networks and the connected flag are static,
 * so all callers share one copy. broadcastNetworkState is the one place that builds and sends the
 * status intent, and both refreshConnectivity and the callback go through it.
 */
package app.network2;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.NetworkStatus;
import app.analytics.NetworkUtils;
import app.context.AppContext;
import app.log.AppLog;
import app.startup2.ConnectivityChecker;

import java.util.HashSet;

public final class NetworkMonitor {
    public static final NetworkStateCallback callback = new NetworkStateCallback();
    /**
     * Filled only on releases before Android O, where NetworkStateCallback adds networks in
     * onAvailable and removes them in onLost.
     */
    public static final HashSet activeNetworks = new HashSet();
    public static boolean connected;

    public static final void refreshConnectivity() {
        boolean verified = NetworkUtils.connectionVerified;
        AppLog.logDebugWithTag("GlobalNetworkStation", "Connectivity refreshed with state " + ConnectivityChecker.currentStatus());
        // The status is read from ConnectivityChecker a second time for the broadcast, apart from
        // the read used in the log line.
        broadcastNetworkState(ConnectivityChecker.currentStatus());
    }

    public static void broadcastNetworkState(NetworkStatus state) {
        Intent intent = new Intent("com.calvano.digital.library.mobile.android.receivers.GlobalNetworkStation.CONNECTIVITY_ACTION");
        intent.putExtra("com.calvano.digital.library.mobile.android.receivers.GlobalNetworkStation.NETWORK_STATE", state);
        AppLog.logVerboseWithTag("GlobalNetworkStation", "Network state changed: " + state);
        Context context = AppContext.requireContext();
        // LocalBroadcastManager delivers the intent only to receivers registered inside this app
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
