package com.calvano.digital.library.mobile.android.geofencing

import androidx.annotation.Keep
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable

@Keep
sealed class Restrictions protected constructor(open val name: String) {
    @Keep data class LOCATION(override val name: String = "LOCATION"): Restrictions(name)
    @Keep data class WIFI(override val name: String = "WIFI"): Restrictions(name)
}

/**
 * The readers' "restriction" extra for a loan: its first geoLocation method gives LOCATION, an ip
 * method WIFI; null for a loan with neither.
 */
fun restrictionOf(downloadable: Downloadable): String? =
    downloadable.restrictions?.flatMap { it.methods }?.firstNotNullOfOrNull {
        when (it.type) {
            "geoLocation" -> Restrictions.LOCATION().name
            "ip" -> Restrictions.WIFI().name
            else -> null
        }
    }
