/*
 * Reads the activity's rating repository, casts it to DataStoreWrapper and suspends while edit
 * applies BuilderStep.defaultStep; a repository of another type throws ClassCastException.
 */
package app.borrow.coroutines

import app.storage3.BuilderStep
import app.storage3.DataStoreWrapper
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity

class RequestStatusFCoroutine(
    private val activity: BorrowBoxMainActivity
) {
    suspend fun execute() {
        val repository = activity.appRatingRepository
        (repository as DataStoreWrapper).edit(BuilderStep.defaultStep)
    }
}
