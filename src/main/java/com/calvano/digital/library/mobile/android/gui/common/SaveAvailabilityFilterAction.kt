/*
 * Saves the check box state as the availability-filter flag through the entity access shared by
 * the value reader, writing it with a BoolValueWriter wrapped in a tracked RunnableTask.
 */
package com.calvano.digital.library.mobile.android.gui.common

import com.calvano.digital.library.mobile.android.entity.model.values.Value
import com.google.common.base.Optional
import app.access.BoolValueWriter
import app.access.EntityAccess
import app.access.RunnableTask

suspend fun saveAvailabilityFilterAction(view: AvailabilityFilterCheckBox) {
  val valueReader = EntityAccess.getInstance().valueReader
  val key = Value.Bool.BROWSE_ITEM_AVAILABILITY_FILTER_ENABLED
  // Read from the view itself, so no checked flag held by a caller is consulted.
  val checked: Boolean = view.isChecked
  // Update the cached value first, then persist it in the background
  valueReader.entityAccess.cacheManager.memoryCache.valueCache.put(key, Optional.of(checked))
  val writer = BoolValueWriter(valueReader, key, checked)
  val entityAccess = valueReader.entityAccess
  val context = entityAccess.context
  val task = RunnableTask(entityAccess, writer)
  entityAccess.trackTask(task)
  task.execute(context)
}
