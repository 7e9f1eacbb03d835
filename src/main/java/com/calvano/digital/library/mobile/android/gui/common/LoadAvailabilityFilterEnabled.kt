/*
 * Reads the stored availability-filter flag from the shared value reader, treating an absent value
 * as false.
 */
package com.calvano.digital.library.mobile.android.gui.common

import com.calvano.digital.library.mobile.android.entity.model.values.Value
import app.access.EntityAccess

suspend fun loadAvailabilityFilterEnabled(): Boolean {
  return EntityAccess.getInstance().valueReader
    .getValue(Value.Bool.BROWSE_ITEM_AVAILABILITY_FILTER_ENABLED)
    .or(false) as Boolean
}
