package app.dialog

import android.content.DialogInterface
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * Positive button of the "subscribed and borrowed" dialog: closes the dialog and opens My loans,
 * where the new issue is listed.
 */
class SubscribeAndLoanClickListener(
    val kind: Int,
    private val builder: StyledAlertDialogBuilder,
    val text: String,
    val product: ProductShort_OLD
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        MyLoansNavigator(builder.context, kind).openMyLoans(true)
    }
}
