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

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean connectionVerified;
    /**
     * Set to true by ConnectionCheckTask action 0.
     */
    public static boolean checkingConnection;

    /**
     * One shared action-0 task. Handler removal matches callbacks by instance.
     */
    public static final ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask(0);

    /**
     * On API 23 and up, a network counts only if it has internet and is validated, so a
     * captive-portal Wi-Fi reads as offline. Older versions only ask isConnected(). With no active
     * network, this returns false.
     */
    public static boolean isConnected() {
        Context context = AppContext.requireContext();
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
                net = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            }

            return net != null && net.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && net.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }

        NetworkInfo networkInfo;

        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            networkInfo = null;
        }

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * netCapability 0 means cellular, 1 Wi-Fi, 2 Bluetooth and 3 Ethernet. Any other value, or no
     * active network, gives false.
     */
    public static boolean hasTransport(int netCapability) {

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

            switch (netCapability) {
                case 0:
                    return net != null && net.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);

                case 1:
                    return net != null && net.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

                case 2:
                    return net != null && net.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);

                case 3:
                    return net != null && net.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);

                default:
                    return false;
            }

        } else {

            // Älteres Verfahren (vor Android 6.0) für ConnectivityMnager
            int netType = -1;
            // Before API 23 only mobile and Wi-Fi are told apart, so 2 and 3 also test for Wi-Fi
            // and can return true on a Wi-Fi connection.
            switch (netCapability) {
                case 0:
                    netType = ConnectivityManager.TYPE_MOBILE;
                    break;
                case 1:
                case 2:
                case 3:
                    netType = ConnectivityManager.TYPE_WIFI;
                    break;
            }

            NetworkInfo network = null;
            if (connectivityManager != null) {
                network = connectivityManager.getActiveNetworkInfo();
            }
            // An unknown code leaves netType at -1, which matches no network type, so the result
            // is false.
            return network != null && network.getType() == netType;
        }
    }
}
