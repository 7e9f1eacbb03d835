package app.account

import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.DynamicConfigurationRetrofit
import app.covers.CoverConfig
import app.epub.Locator
import app.proto.ClientSessionBuilder
import app.proto.PublicKeyInfo
import app.proto.SsoLoginStateBuilder

/**
 * Multi-purpose update function selected by the 'kind' parameter.
 *
 * @param items Items to apply
 * @param kind Identifies which update to perform:
 * - 0: ClientSessionBuilder (dynamic configuration values)
 * - 1: SsoLoginStateBuilder (replace the SSO keys)
 * - 2: Locator (whether its value is among the items)
 * - else: record the proxies on the given Sentry object
 */
class UpdateSwitchFunction(
  private val items: List<Any?>,
  private val kind: Int) : (Any?) -> Any? {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(dataslot: Any?): Any? {
    // kind fixes both the expected dataslot type and the element type of items; a mismatch throws
    // ClassCastException.
    when (kind) {
      0 -> {
        // Dynamic configuration update via ClientSessionBuilder
        val builder = dataslot as ClientSessionBuilder
        val configs = items as List<DynamicConfigurationRetrofit>

        for (config in configs) {
          // Entries with a null value are skipped and leave the builder field unchanged, and
          // unknown keys are ignored.
          val value = config.value ?: continue
          when (config.key) {
            "android.reader.md5check.enable" -> {
              // toBoolean yields true only for "true" in any case; any other text stores false.
              builder.setRevoked(value.toBoolean())
            }
            "android.reader.analytics.timeout" -> {
              // toLong throws NumberFormatException on non-numeric text, which aborts the
              // remaining entries.
              builder.setExpiresAt(value.toLong())
            }
            "progress.waittime" -> {
              builder.setIssuedAt(value.toLong())
            }
            "cover.url" -> {
              builder.setToken(value)
              // This also changes the global cover base URL at once, not just the stored session.
              CoverConfig.overrideBaseUrl = value
            }
            "staticassets.url" -> {
              builder.setSessionId(value)
            }
          }
        }
        return Unit
      }
      1 -> {
        // Replace the SSO keys with the items
        val builder = dataslot as SsoLoginStateBuilder
        // Clearing first makes this a replacement, so an empty items list leaves no keys.
        builder.clearSsoKeys()
        builder.addAllSsoKeys(items as List<PublicKeyInfo>)
        return builder
      }
      2 -> {
        // Locator - check whether its value is among the items
        val locator = dataslot as Locator
        val itemValues = items.map { (it as Locator).href }
        // The match is by value, so a different Locator with an equal value still counts.
        return itemValues.contains(locator.href)
      }
      else -> {
        // Record the proxies under the "proxies" key
        val scope = dataslot as io.sentry.ISpan
        // Nothing is recorded when there are no proxies.
        if (items.isNotEmpty()) {
          scope.setData("proxies", items.joinToString { it.toString() })
        }
        return Unit
      }
    }
  }
}
