/*
 * Turns system network callbacks into ONLINE or OFFLINE broadcasts through
 * NetworkMonitor.broadcastNetworkState, with different logic before and from Android O. Before O
 * it keeps NetworkMonitor.activeNetworks in step with onAvailable and onLost and reports ONLINE
 * while that set is non-empty. From O on it ignores onAvailable, judges each capability change
 * instead, and reports OFFLINE whenever a network is lost.
 */
package app.network2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import app.analytics.NetworkStatus;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        super.onAvailable(network);
        // From O on, nothing is tracked or sent here; the status comes from onCapabilitiesChanged
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        NetworkMonitor.activeNetworks.add(network);
        HashSet hashSet = NetworkMonitor.activeNetworks;
        // The set was just added to, so it is never empty at this point and this branch always
        // sends ONLINE.
        NetworkStatus networkStatus = hashSet.isEmpty() ^ true ? NetworkStatus.ONLINE : NetworkStatus.OFFLINE;
        NetworkMonitor.broadcastNetworkState(networkStatus);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(networkCapabilities, "networkCapabilities");
        super.onCapabilitiesChanged(network, networkCapabilities);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // 12 = internet capability, 16 = validated
        boolean hasCapability = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        NetworkStatus networkStatus = NetworkStatus.OFFLINE;
        // Both capabilities are required, so a network that offers internet but is not yet
        // validated is reported as OFFLINE.
        if (hasCapability && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            HashSet hashSet = NetworkMonitor.activeNetworks;
            NetworkStatus networkStatus2 = NetworkStatus.ONLINE;
            NetworkMonitor.broadcastNetworkState(networkStatus2);
        } else {
            HashSet hashSet2 = NetworkMonitor.activeNetworks;
            NetworkMonitor.broadcastNetworkState(networkStatus);
        }
    }

    @Override
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        super.onLost(network);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            HashSet hashSet = NetworkMonitor.activeNetworks;
            // Other tracked networks stay in the set. With two networks tracked, losing one leaves
            // a set of size 1, and ONLINE is still sent.
            hashSet.remove(network);
            NetworkMonitor.broadcastNetworkState(hashSet.isEmpty() ^ true ? NetworkStatus.ONLINE : NetworkStatus.OFFLINE);
        } else {
            HashSet hashSet2 = NetworkMonitor.activeNetworks;
            // From O on, losing any network reports OFFLINE, whatever other networks remain.
            NetworkStatus networkStatus = NetworkStatus.OFFLINE;
            NetworkMonitor.broadcastNetworkState(networkStatus);
        }
    }
}
