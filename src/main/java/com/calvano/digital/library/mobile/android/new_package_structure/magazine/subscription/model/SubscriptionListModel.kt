/*
 * Wraps a non-null list of entry models, so callers need no null check.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model

import androidx.annotation.Keep

@Keep
data class SubscriptionListModel(
    val subscriptions: List<SubscriptionEntryModel>
)
