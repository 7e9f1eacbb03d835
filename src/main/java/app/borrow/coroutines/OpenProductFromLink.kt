/*
 * Handles a product link stored in the app info repository. A product already in the local entity
 * store opens its title details screen. Otherwise it is fetched from the server when online, or a
 * can't-open message is shown when offline. Fetch results go to ActionRunnable or ErrorDialogTask,
 * and both receive the loading dialog. Whatever happens, the finally block updates the stored
 * value through BuilderUpdateFunction(0).
 */
package app.borrow.coroutines

import android.text.TextUtils
import app.access.ActionRunnable
import app.access.EntityAccess
import app.account.BuilderUpdateFunction
import app.analytics.NetworkUtils
import app.dialog.LoadingDialog
import app.log.AppLog
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import com.bravato.BorrowBoxLibrary.R
import com.google.firebase.heartbeatinfo.e_2
import java.io.IOException

suspend fun openProductFromLink(activity: BorrowBoxMainActivity) {
    try {
        try {
            val link = activity.appInfoRepository.getNfcValue()

            // A missing or empty link skips straight to the finally block, so the stored value is
            // still updated.
            if (link != null && !TextUtils.isEmpty(link)) {
                val productCache = EntityAccess.getInstance()
                // Created before the lookup but shown only on the network path.
                val loadingDialog = LoadingDialog(activity, 2132082984, 0, 12)
                try {

                    // first() takes the first element of the lookup result; null there means the
                    // product is not cached.
                    val cachedProduct = productCache.getEntity(
                        ProductShort_OLD::class.java,
                        link
                    ).first()
                    if (cachedProduct != null) {
                        AppLog.logInfo("Found product from link in SQL; showing title details")

                        AppLog.logInfo("Found product; showing title details")
                        val intent = e_2.createTitleDetailsIntent(activity, link, false)
                        activity.startActivity(intent)

                    } else {
                        val connectionVerified = NetworkUtils.connectionVerified
                        if (ConnectivityChecker.isOnline()) {
                            loadingDialog.show()

                            // Not cached locally: fetch the product from the server
                            EntityAccess.getInstance().loadEntity(
                                ProductShort_OLD::class.java,
                                link,
                                ActionRunnable(1, loadingDialog, activity, link),
                                ErrorDialogTask(loadingDialog, activity, 0),
                                activity
                            )
                        } else {
                            activity.showMessageDialog(
                                R.string.intent_can_t_open_product_title,
                                R.string.intent_can_t_open_product
                            )
                        }

                    }

                } catch (e: IOException) {
                    // Only an IOException from the lookup or the fetch start lands here; other
                    // exceptions reach the outer catch, which just logs the message at debug
                    // level.
                    AppLog.reportMessageWithTag(
                        activity.logTag,
                        "Database errorType when trying to open a product through an intent, e.g. QR code."
                    )
                }
            }

        } catch (e: Exception) {
            AppLog.logDebug(e.message)
        }
    } finally {
        activity.appInfoRepository.updateData { BuilderUpdateFunction(0)(it) }
    }
}
