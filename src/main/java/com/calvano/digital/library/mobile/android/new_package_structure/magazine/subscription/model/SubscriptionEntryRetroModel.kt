/*
 * Pairs a rootProductId with two mutable booleans; copy() and equality cover all three properties.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model

import androidx.annotation.Keep

@Keep
data class SubscriptionEntryRetroModel(
    val rootProductId: String,
    var automaticallyBorrow: Boolean,
    var notifications: Boolean
)
