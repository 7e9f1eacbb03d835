/*
 * Builds the alert shown when fetching a loaned title fails, and starts a new background fetch
 * while building it. showLoanDialog sets a message for the product's type and a retry button that
 * queues a task and closes the dialog. It also adds a positive button labelled by getMessageResId,
 * queues a load or task chosen by SelleVex, and returns the dialog without showing it. Both
 * methods read the same productShort, so its type drives the message, the label and the background
 * work.
 */
package app.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.access.EntityAccess
import app.context.AppComponent
import app.context.AppContext
import app.entrypoint.ServiceEntryPoint
import app.geofence.AppContextUtils
import app.player.util.SettingsRepository
import app.task3.EBookInformationTask
import app.task3.AudioBookInformationTask
import app.access.CacheCallback
import app.task3.NetworkType2
import app.task3.TaskObserver
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.google.firebase.heartbeatinfo.e_2 as AppUtils
import dagger.hilt.android.EntryPointAccessors

class LoanErrorDialogFactory(
    @JvmField val context: Context,
    product: ProductShort_OLD,
    @JvmField val accountId: String,
    val heartbeatInfo: AppUtils
) {
    val creditRepository: SettingsRepository =
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).getImageLoader()
    /**
     * Holds the nested productShort of the passed product, not the passed product itself; every
     * branch below reads its selleVex, id and title.
     */
    @JvmField val productShort: ProductShort_OLD = product.productShort
    /**
     * Set to null and never reassigned, so a Book always takes the entity load in showLoanDialog.
     */
    @JvmField val productDetail: ProductDetail? = null

    suspend fun showLoanDialog(): AlertDialog {
        val theme = StyledAlertDialogBuilder(context)
        theme.setTitle(R.string.credit_dialog_title)
        when(productShort.selleVex) {
            ProductShort_OLD.SelleVex.Book -> {
                theme.setMessage(R.string.fulfillment_failed_fetch_book)

            }
            ProductShort_OLD.SelleVex.Audiobook -> {
                    theme.setMessage(R.string.fulfillment_failed_fetch_audio)
            }
            ProductShort_OLD.SelleVex.Magazine -> {
                    theme.setMessage(R.string.fulfillment_failed_fetch_video)
            }
            // A single issue reuses the magazine failure message.
            ProductShort_OLD.SelleVex.MagazineIssue -> {
                theme.setMessage(R.string.fulfillment_failed_fetch_video)
            }

            // With no type the message stays unset, so the dialog shows only its title and
            // buttons.
            null -> {}
        }

        // Retry queues the same AudioBookInformationTask whatever the type, then dismisses the
        // dialog.
        theme.setNegativeButton(R.string.fulfillment_failed_retry_fetch) { dialog, _ ->
            AppContext.getRepository().enqueue(
                AudioBookInformationTask(
                    accountId,
                    productShort.id,
                    productShort.title,
                    TaskObserver(), NetworkType2.ANY
                )
            )
            dialog.dismiss()
        }
        // The label comes from a suspend call made before the listener is attached, so building
        // the dialog waits for the credit lookup.
        theme.setPositiveButton(getMessageResId(), SelleVexClickListener(this, 1))


        // This runs while the dialog is still being built, so the fetch starts before the caller
        // shows it.
        when(productShort.selleVex) {
            ProductShort_OLD.SelleVex.Book -> {
                if (null == productDetail) {
                    EntityAccess.getInstance().loadEntity(ProductDetail::class.java, productShort.id, object : CacheCallback() { override fun run() = Unit }, LoadFailureTask(1), context)
                }
            }
            ProductShort_OLD.SelleVex.Audiobook, ProductShort_OLD.SelleVex.Magazine, ProductShort_OLD.SelleVex.MagazineIssue -> {
                // An ePub format maps to EPUB, and any other format value maps to PDF.
                AppContext.getRepository().enqueue(
                    EBookInformationTask(
                        accountId,
                        productShort.id,
                        productShort.selleVex,
                        if (productShort.format == ProductShort_OLD.Format.ePub) ReadableType.EPUB else ReadableType.PDF,
                        productShort.authorsAsString, TaskObserver(), NetworkType2.ANY
                    )
                )
            }
            null -> {}
        }
        return theme.create()
    }

    suspend fun getMessageResId(): Int {
        // Credits above zero pick a return label by type, and zero or fewer pick the back label.
        // For example, 2 audiobook credits give the product-details label, and 0 gives the back
        // label.
        return if (EntityAccess.getInstance().getCredits(productShort.selleVex) > 0) {
            when(productShort.selleVex) {
                ProductShort_OLD.SelleVex.Book -> R.string.no_credit_return_to_library_btn_text
                ProductShort_OLD.SelleVex.Audiobook, ProductShort_OLD.SelleVex.Magazine, ProductShort_OLD.SelleVex.MagazineIssue, null -> R.string.no_credit_return_to_product_details_btn_text
            }
            } else {
                R.string.no_credit_back_btn_text
            }
    }
}
