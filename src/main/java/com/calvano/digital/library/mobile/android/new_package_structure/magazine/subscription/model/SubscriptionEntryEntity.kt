/*
 * Room row keyed by rootProductId, so each id has at most one row holding two mutable flags.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model

import androidx.annotation.Keep
import androidx.room.Entity

@Keep

@Entity(primaryKeys = ["rootProductId"])
data class SubscriptionEntryEntity(
    val rootProductId: String,
    var automaticallyBorrow: Boolean,
    var notifications: Boolean
)
