/*
 * Has the activity's app config reload its customized elements, passing false.
 */
package app.borrow.coroutines

import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity

suspend fun BorrowBoxMainActivity.loadAccountState(activity: BorrowBoxMainActivity) {
    val appConfig = activity
        .appConfig
    appConfig.loadCustomizedElements(false)
}
