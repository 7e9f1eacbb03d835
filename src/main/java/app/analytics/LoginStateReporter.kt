package app.analytics

import android.net.NetworkCapabilities
import app.account.LoginRepository
import app.startup2.ConnectivityChecker
import org.slf4j.helpers.h_2
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails

/**
 * Sets the analytics user property for the given source.
 *
 * @property source The analytics property to set
 * @property repository Holds the login repository and the analytics instance
 * @property fallback Value set for properties that are not read from the login details or the network
 *
 */
internal class LoginStateReporter(
  private val source: AnalyticsProperty,
  private val repository: AnalyticsReporter,
  private val fallback: String?
) {

  suspend fun report() {
    when (source) {
      // Without login details, USERID and SITEID set nothing.
      AnalyticsProperty.USERID -> ((repository.repository as LoginRepository).getLoginDetails() as LoginDetails?)?.let { details ->
        val userId = h_2.md5Hex(details.user)
        repository.analytics.setUserProperty(source.property, userId) }
      AnalyticsProperty.SITEID -> ((repository.repository as LoginRepository).getLoginDetails() as LoginDetails?)?.let {
        repository.analytics.setUserProperty(source.property, it.site)
      }
      AnalyticsProperty.REACHABILITY -> {
        // WiFi is checked first, so a device with both WiFi and cellular reports "WiFi". With
        // neither, the property is left unchanged.
        if (ConnectivityChecker.isWifi()) repository.analytics.setUserProperty(source.property, "WiFi") else if (NetworkUtils.hasTransport(
            NetworkCapabilities.TRANSPORT_CELLULAR)) repository.analytics.setUserProperty(source.property, "Mobile")
      }
      else -> {
        // A null fallback leaves the property unchanged.
        fallback?.let { repository.analytics.setUserProperty(source.property, it)  }
      }
    }
  }
}
