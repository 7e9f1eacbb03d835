/*
 * Wraps one boolean, valid, in an immutable data class.
 */
package com.calvano.digital.library.mobile.android.geofencing.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class IpRestrictionResult(
    val valid: Boolean
)
