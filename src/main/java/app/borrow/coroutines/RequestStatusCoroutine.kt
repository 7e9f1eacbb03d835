/*
 * Casts the activity's rating repository to DataStoreWrapper and suspends while its edit applies
 * BuilderStep.defaultStep; any other repository type throws ClassCastException.
 */
package app.borrow.coroutines

import app.storage3.BuilderStep
import app.storage3.DataStoreWrapper
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity

class RequestStatusCoroutine(val activity: BorrowBoxMainActivity) {

    suspend fun execute() {
        (activity.appRatingRepository as DataStoreWrapper).edit(BuilderStep.defaultStep)
    }
}
