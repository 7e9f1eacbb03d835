package com.calvano.digital.library.mobile.android.geofencing

import androidx.annotation.Keep

@Keep
sealed class Restrictions protected constructor(open val name: String) {
    @Keep data class LOCATION(override val name: String = "LOCATION"): Restrictions(name)
    @Keep data class WIFI(override val name: String = "WIFI"): Restrictions(name)
}
