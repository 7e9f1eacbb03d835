/*
 * Unlike its sibling list classes, subscriptions may be null, so readers must handle null apart
 * from empty.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model

import androidx.annotation.Keep

@Keep
data class SubscriptionListRetroModel(
    val subscriptions: List<SubscriptionEntryRetroModel>?
)
