/*
 * Applies BuilderStep.defaultStep to the activity's rating repository through
 * DataStoreWrapper.edit, suspending the caller until that edit returns; the cast fails if the
 * repository is another type.
 */
package app.borrow.coroutines

import app.storage3.BuilderStep
import app.storage3.DataStoreWrapper
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity

class RequestStatusDCoroutine(private val activity: BorrowBoxMainActivity) {
    suspend fun execute() {
        val repository = activity.appRatingRepository
        (repository as DataStoreWrapper).edit(BuilderStep.defaultStep)
    }
}
