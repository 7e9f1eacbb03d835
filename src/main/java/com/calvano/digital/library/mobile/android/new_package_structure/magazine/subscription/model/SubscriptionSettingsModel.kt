/*
 * Two read-only flags without a rootProductId; @Keep stops R8 from removing or renaming the class.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model

import androidx.annotation.Keep

@Keep
data class SubscriptionSettingsModel(
    val automaticallyBorrow: Boolean,
    val notifications: Boolean
)
