package app.startup2

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.util.TypedValue
import app.analytics.NetworkStatus
import app.context.AppContext
import com.calvano.digital.library.mobile.android.util.ConnectionMonitor
import kotlin.math.abs

/**
 * Connection checks against the system [ConnectivityManager] and theme colour lookups.
 */
object ConnectivityChecker {

    private fun manager(): ConnectivityManager =
        AppContext.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @JvmStatic
    fun isOnline(): Boolean = ConnectionMonitor.isConnected()

    @JvmStatic
    fun isOffline(): Boolean = !isOnline()

    @JvmStatic
    fun isWifi(): Boolean = ConnectionMonitor.isWifi()

    @JvmStatic
    fun isMobile(): Boolean = ConnectionMonitor.isMobile()

    @JvmStatic
    fun isMetered(): Boolean = manager().isActiveNetworkMetered

    @JvmStatic
    fun currentStatus(): NetworkStatus = if (isOnline()) NetworkStatus.ONLINE else NetworkStatus.OFFLINE

    /**
     * The colour the context's theme gives [attr]. An attribute that names a colour resource is
     * resolved through it.
     */
    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }

    @JvmStatic
    fun isNearlyEqual(a: Float, b: Float, tolerance: Float): Boolean = abs(a - b) <= tolerance

    /**
     * Firebase Test Lab devices carry the system setting "firebase.test.lab" set to "true".
     */
    @JvmStatic
    fun isRunningInTestLab(): Boolean =
        "true" == Settings.System.getString(AppContext.requireContext().contentResolver, "firebase.test.lab")
}
