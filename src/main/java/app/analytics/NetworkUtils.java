/*
 * Answers connectivity questions from the app context's ConnectivityManager: whether the active
 * network is usable, and whether it runs over a given transport. On API 23 and newer both read the
 * active network's NetworkCapabilities; older releases fall back to the active network's
 * NetworkInfo. A missing connectivity service or no active network yields false rather than an
 * exception. It also holds static state for a connection check: a main-thread Handler, two flags,
 * and a shared ConnectionCheckTask with action 0.
 */
package app.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.context.AppContext;

public abstract class NetworkUtils {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean connectionVerified;
    /**
     * ConnectionCheckTask sets this to true when it starts a check.
     */
    public static boolean checkingConnection;

    /**
     * When run, action 0 sets checkingConnection, logs the start and enqueues a site messages
     * fetch.
     */
    public static final ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask(0);

    public static boolean isConnected() {
        Context context = AppContext.requireContext();
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; the instanceof test turns a
        // null or unexpected service into a null manager.
        Object object = context.getSystemService("connectivity");
        ConnectivityManager connectivityManager = null;
        if (object instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) object;
        } else {
            connectivityManager = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities net = null;
            if (connectivityManager != null) {
                // getActiveNetwork returns null with no active network, and the capabilities
                // lookup then gives null, so the result is false.
                net = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            }

            // Both INTERNET and VALIDATED are required: a joined Wi-Fi whose internet access the
            // system could not verify has INTERNET but not VALIDATED and gives false.
            return net != null && net.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && net.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }

        NetworkInfo networkInfo;

        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            networkInfo = null;
        }

        // Before API 23 only isConnected is checked, so a connection without verified internet
        // still counts as connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * transportType is a NetworkCapabilities.TRANSPORT_ value. Any other value, or no
     * active network, gives false.
     */
    public static boolean hasTransport(int transportType) {

        Context context = AppContext.requireContext();
        Object object = context.getSystemService("connectivity");


        ConnectivityManager connectivityManager = null;
        if (object instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) object;
        } else {
            connectivityManager = null;
        }

        // Modernes Verfahren (Android 6.0 / API 23+) für ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Diese Variante nutzt die modernen NetworkCapabilities-Flags:
            NetworkCapabilities net = null;

            if (connectivityManager != null) {
                net = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            }

            // Only four transports are recognized; for example TRANSPORT_VPN hits default and
            // returns false even while a VPN is active.
            switch (transportType) {
                case NetworkCapabilities.TRANSPORT_CELLULAR:
                    return net != null && net.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);

                case NetworkCapabilities.TRANSPORT_WIFI:
                    return net != null && net.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

                case NetworkCapabilities.TRANSPORT_BLUETOOTH:
                    return net != null && net.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);

                case NetworkCapabilities.TRANSPORT_ETHERNET:
                    return net != null && net.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);

                default:
                    return false;
            }

        } else {

            // Älteres Verfahren (vor Android 6.0) für ConnectivityMnager
            int netType = -1;
            // Before API 23 only mobile and Wi-Fi are told apart, so Bluetooth and Ethernet also
            // test for Wi-Fi and can return true on a Wi-Fi connection.
            switch (transportType) {
                case NetworkCapabilities.TRANSPORT_CELLULAR:
                    netType = ConnectivityManager.TYPE_MOBILE;
                    break;
                case NetworkCapabilities.TRANSPORT_WIFI:
                case NetworkCapabilities.TRANSPORT_BLUETOOTH:
                case NetworkCapabilities.TRANSPORT_ETHERNET:
                    netType = ConnectivityManager.TYPE_WIFI;
                    break;
            }

            NetworkInfo network = null;
            if (connectivityManager != null) {
                // Returns null when no network is active, which makes the result false.
                network = connectivityManager.getActiveNetworkInfo();
            }
            // If transportType was none of the four, netType stays -1, which matches no network
            // type, so the result is false.
            return network != null && network.getType() == netType;
        }
    }
}
