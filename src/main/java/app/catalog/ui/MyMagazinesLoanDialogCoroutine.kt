/*
 * Renews a loan for MyMagazinesFragment under a loading dialog and reports the result. On success
 * it shows a ProductInfoDialog with the formatted loan end date; on failure it shows a
 * TitleMessageDialog whose text depends on connectivity. The loading dialog is dismissed after
 * whichever dialog is shown. MyMagazinesLoanDialogCoroutine wraps the function as a suspend lambda
 * and passes its productTitle as productTuplesId.
 */
package app.catalog.ui

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.google.android.gms.dynamite.g_2
import app.dialog.LoadingDialog
import app.dialog.ProductInfoDialog
import app.dialog.TitleMessageDialog
import com.google.firebase.heartbeatinfo.e_2 as AppUtils
import kotlinx.coroutines.yield
import app.catalog.DialogButtonClickListener
import app.loans3.ProductLoanTuple
import app.startup2.ConnectivityChecker

suspend fun showMagazineLoanDialog(myMagazinesFragment: MyMagazinesFragment, productLoanTuple: ProductLoanTuple, productTuplesId: String?) {
    val loadingDialog = LoadingDialog(myMagazinesFragment.requireContext(), 2132083264)
    yield()
    loadingDialog.show()

    val requestResponse = myMagazinesFragment.magazinesViewModel.myLoansRepository.renewLoan(productLoanTuple)
    // Set whether or not the renewal succeeded.
    MyMagazinesFragment.firstVisit = true
    if (requestResponse.ok) {
        g_2.launchRemoteConfigSetup(myMagazinesFragment.requireContext())
        val productInfoDialog = ProductInfoDialog(
            myMagazinesFragment.requireContext(),
            productTuplesId,
            AppUtils.getFormattedDates((requestResponse.data as LoanInfo?)?.end) ?: "",
            DialogButtonClickListener(4))
        // yield lets a cancelled coroutine stop before the dialog appears.
        yield()
        productInfoDialog.buildDialog().show()

    } else if (!ConnectivityChecker.isOnline()) {
        val titleMessageDialog = TitleMessageDialog(
            myMagazinesFragment.requireContext(),
            myMagazinesFragment.requireContext().getString(2132083115),
            myMagazinesFragment.requireContext().getString(2132083099),
            null
        )
        yield()
        titleMessageDialog.buildDialog().show()
    } else {
        val titleMessageDialog = TitleMessageDialog(
            myMagazinesFragment.requireContext(),
            myMagazinesFragment.requireContext().getString(2132083115),
            requestResponse.errorText?.let { myMagazinesFragment.magazinesViewModel.fetchLibraryName(it) }
                ?: myMagazinesFragment.requireContext().getString(2132083114),
            null
        )
        yield()
        titleMessageDialog.buildDialog().show()
    }
    loadingDialog.dismiss()
}

/** The renewal flow as a coroutine body for launchWhenResumed (MyMagazinesReceiver). */
internal class MyMagazinesLoanDialogCoroutine(
    private val fragment: MyMagazinesFragment,
    private val productLoanTuple: ProductLoanTuple,
    private val productTitle: String?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = showMagazineLoanDialog(fragment, productLoanTuple, productTitle)
}
