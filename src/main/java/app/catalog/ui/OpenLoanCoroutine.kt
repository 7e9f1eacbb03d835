/*
 * Builds preload data from a loan's id and product and wraps it in a cover launcher for the
 * fragment's activity. It then runs readerType with that launcher through runWithProgress, keyed
 * by the launcher's product id.
 */
package app.catalog.ui

import app.geofence.AppContextUtils
import app.magazine.readerType
import app.loans3.ProductLoanTuple
import app.magazine.MagazineCoverLauncher
import app.product2.PrintMediaPreloadData
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView

// Opens the loaned e-magazine through a cover launcher built for the fragment's activity
suspend fun openLoan( loan: ProductLoanTuple, fragment: MyLoansFragment, coverView: CoverView? ): Unit {
    val id = loan.loanInfo.id
    val product = loan.product
    val data = PrintMediaPreloadData(id, product, null)
    val owner = fragment
    // requireActivity throws when the fragment is detached, so this call needs an attached
    // fragment.
    val activity = owner.requireActivity()
    val launcher = MagazineCoverLauncher(data, product, activity, coverView)
    val id2 = launcher.eMagazineData.productId
    AppContextUtils.runWithProgress(launcher.context, id2) { readerType(it, launcher) }
}
