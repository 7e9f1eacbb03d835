/*
 * Writes a timestamp into the activity's rating repository by editing it with a ValueSetter built
 * from the current time and zero.
 */
package app.borrow.coroutines

import app.storage3.DataStoreWrapper
import app.storage3.ValueSetter
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity

class RequestTimestampedStatusCoroutine(
    private val activity: BorrowBoxMainActivity
) {
    suspend fun execute() {
        val repository = activity.appRatingRepository
        // Wall-clock milliseconds since the epoch, read once just before the edit.
        val currentTime: Long = System.currentTimeMillis()
        (repository as DataStoreWrapper).edit(ValueSetter(currentTime, 0))
    }
}
