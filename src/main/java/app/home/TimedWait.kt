/*
 * Stores the current time in milliseconds through a ValueSetter edit on the rating data store.
 */
package app.home

import app.storage3.DataStoreWrapper
import app.storage3.ValueSetter
import app.storage3.AppRatingRepository

class TimedWait(
  private val owner: AppRatingRepository
) {
  suspend fun execute() {
    val now = System.currentTimeMillis()
    (owner as DataStoreWrapper).edit(ValueSetter(now, 1))
  }
}
