/*
 * Opens a magazine loan from its cover by building preload data from the loan id and product, then
 * running readerType on a MagazineCoverLauncher under AppContextUtils.runWithProgress, keyed by
 * the launcher's product id.
 */
package app.catalog.ui

import app.geofence.AppContextUtils
import app.loans3.ProductLoanTuple
import app.magazine.MagazineCoverLauncher
import app.magazine.readerType
import app.product2.PrintMediaPreloadData
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView

// Opens a magazine loan from its cover in MyMagazinesFragment.
internal suspend fun coverLoad(
    loansState: ProductLoanTuple,
    magazinesFragment: MyMagazinesFragment,
    coverView: CoverView,
) {
    val loanInfo = loansState.loanInfo
    val product = loansState.product
    val preloadData = PrintMediaPreloadData(loanInfo.id, product, null)
    // requireActivity throws IllegalStateException if the fragment is no longer attached.
    val activity = magazinesFragment.requireActivity()
    val launcher = MagazineCoverLauncher(preloadData, product, activity, coverView)
    // The id comes from the launcher's eMagazineData, not from the product directly.
    val productId = launcher.eMagazineData.productId
    AppContextUtils.runWithProgress(launcher.context, productId) { readerType(it, launcher) }
}
