/*
 * Holds two read-only flags with no product id; change them only through copy().
 */
package com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model

import androidx.annotation.Keep

@Keep
data class SubscriptionSettingsEntity(
    val automaticallyBorrow: Boolean,
    val notifications: Boolean
)
