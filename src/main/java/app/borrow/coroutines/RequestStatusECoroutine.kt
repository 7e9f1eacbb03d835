/*
 * Suspends while DataStoreWrapper.edit applies BuilderStep.alternateStep to the activity's rating
 * repository; the cast throws if the repository is not a DataStoreWrapper.
 */
package app.borrow.coroutines

import app.storage3.BuilderStep
import app.storage3.DataStoreWrapper
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity

class RequestStatusECoroutine(
    private val activity: BorrowBoxMainActivity
) {
    suspend fun execute() {
        (activity.appRatingRepository as DataStoreWrapper).edit(BuilderStep.alternateStep)
    }
}
