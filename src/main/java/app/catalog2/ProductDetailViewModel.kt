/*
 * Holds the state of a product detail screen and runs its borrow and reserve flow. loadProduct or
 * bindProduct stores the product, starts loading it by id and starts a loan or reserve check in
 * viewModelScope. updateProductShort and onProductUpdated replace the product and pass its
 * Availability to updateAvailability. updateAvailability posts a button state to actionLiveData
 * and a status note to statusLiveData. The product field is shared state that updateAvailability
 * reads, so it is always assigned before availability is applied. showLoanDialog either calls
 * dispatchAction at once or shows a confirmation dialog first, and dispatchAction hands a
 * LoanRequest to LoanPresenter or ReservePresenter.
 */
package app.catalog2

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.callback.ProductShortLoader
import app.context.AppContext
import app.dialog.LoanConfirmDialogBuilder
import app.dispatch2.LoanDataSource
import app.dispatch2.fetchAllLoans
import app.dispatch2.MyLoansRepository
import app.enums.DialogOutcome
import app.enums.Event
import app.enums.InstantBorrowOutcomeType
import app.geofence.isIssueExpired
import app.geofence.confirmRestricted
import app.loan.LoanEventListener
import app.loan.LoanPresenter
import app.loan.LoanRequest
import app.loan.LoanType
import app.loan.ReservePresenter
import app.log.AppLog
import app.task.LoanManager
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.Format
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.ReleaseFrequency
import com.bravato.BorrowBoxLibrary.R
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * ViewModel for the product detail page: availability state and the borrow/reserve flow.
 */
class ProductDetailViewModel(
    val myLoansRepository: LoanDataSource,
    val productRepository: LoanManager
) : ViewModel() {

    /**
     * Set by loadProduct and bindProduct from product.id, and used only to start loadProductById
     * here.
     */
    var productId: String? = null
    /**
     * Current product, replaced by onProductUpdated and fetchProduct. updateAvailability reads its
     * selleVex and currentPeriodEnd.
     */
    var product: ProductShort_OLD? = null

    /**
     * Created once, when the ViewModel is constructed, from AppContext.requireContext().
     * productRefreshCoroutine fetches through it.
     */
    val productService = ProductShortLoader(AppContext.requireContext())

    // --- LiveData channels ---

    /** Status note shown for the current availability. */
    val statusLiveData: MutableLiveData<PreviewInfo> by lazy { MutableLiveData<PreviewInfo>() }

    /** Error outcomes, e.g. an unsupported product format. */
    val errorLiveData: MutableLiveData<Event> by lazy { MutableLiveData<Event>() }

    /** Borrow / Reserve button state. */
    val actionLiveData: MutableLiveData<PreviewActionData> by lazy { MutableLiveData<PreviewActionData>() }

    /**
     * Raw availability of the current product, posted by both onProductUpdated and fetchProduct
     * alongside the derived status and action values.
     */
    val availabilityLiveData: MutableLiveData<Availability> by lazy { MutableLiveData<Availability>() }

    // --- Loan init ---

    fun loadProduct(product: ProductShort_OLD, context: Context, outerCallbacks: LoanEventListener) {
        this.product = product
        productId = product.id

        // A null id skips the load by id, but the loan check below is still launched.
        productId?.let { productId ->
            loadProductById(productId)
        }

        viewModelScope.launch {
            // Runs as its own coroutine next to the load by id. viewModelScope cancels both when
            // the ViewModel is cleared.
            LoanCheckCoroutine(context, this@ProductDetailViewModel, outerCallbacks).run()
        }
    }

    fun loadProductById(productId: String) {
        viewModelScope.launch {
            productShortInitCoroutine(this@ProductDetailViewModel, productId)
        }
    }

    fun bindProduct(product: ProductShort_OLD, context: Context, outerCallbacks: LoanEventListener) {
        this.product = product
        productId = product.id

        productId?.let { productId ->
            loadProductById(productId)
        }

        // Unlike loadProduct, this path starts reserveProductCoroutine through
        // checkLoanEligibility instead of LoanCheckCoroutine.
        checkLoanEligibility(product.id, context, outerCallbacks)
    }

    fun checkLoanEligibility(
        productId: String,
        context: Context,
        outerCallbacks: LoanEventListener
    ) {
        viewModelScope.launch {
            reserveProductCoroutine(context, this@ProductDetailViewModel, outerCallbacks)
        }
    }

    // --- ProductShort updating ---

    fun updateProductShort(productId: String) {
        viewModelScope.launch {
            // forceRefresh is always true on this path, and the returned availability is
            // discarded.
            fetchProduct(productId, true)
        }
    }

    fun onProductUpdated(newProductShort: ProductShort_OLD) {
        // Must be assigned before updateAvailability, which reads product?.selleVex to pick the
        // status.
        product = newProductShort

        updateAvailability(newProductShort.availability)

        // Posted after updateAvailability here, so availability observers see the value after the
        // action and status are already set; fetchProduct posts it first.
        availabilityLiveData.value = newProductShort.availability
    }

    suspend fun fetchProduct(
        productId: String,
        forceRefresh: Boolean
    ): Availability? {
        // The fetch runs on Dispatchers.IO. When launched from updateProductShort, the code after
        // it resumes on viewModelScope's main dispatcher, where LiveData.value may be set.
        val updatedProduct = try {
            withContext(Dispatchers.IO) {
                productRefreshCoroutine(productId, forceRefresh)
            }
        } catch (e: Exception) {
            AppLog.reportMessage("Can't update ProductShort $e")
            // Any failure in the fetch is logged and yields null, and product and all LiveData
            // stay unchanged.
            return null
        }
        // The block resumes immediately, so the call returns the new availability right after the
        // product and LiveData are updated.
        return suspendCancellableCoroutine { continuation ->
            this@ProductDetailViewModel.product = updatedProduct

            availabilityLiveData.value = updatedProduct.availability
            updateAvailability(updatedProduct.availability)

            continuation.resume(updatedProduct.availability)
        }
    }

    fun updateAvailability(availability: Availability) {
        // Compares the case numbers of AvailabilitySwitchMappings; a null availabilityType maps to -1 and takes the else
        // branch, hiding the action button.
        when (availability.availabilityType?.let { AvailabilitySwitchMappings.`$SwitchMap$com$calvano$digital$library$mobile$android$entity$model$Availability$AvailabilityType`[it.ordinal] } ?: -1) {
            // Position 1 shows Borrow, and its status depends on the product's selleVex position.
            1 -> {
                actionLiveData.value =
                    PreviewActionData(
                        availability.id,
                        ActionType2.BORROW
                    )

                // Positions 3 and 4 get an issue status; a null selleVex sets no status at all.
                when (product?.selleVex?.let { AvailabilitySwitchMappings.`$SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex`[it.ordinal] }) {
                    1, 2 -> {
                        statusLiveData.value =
                            PreviewInfo(
                                availability.id,
                                null,
                                R.attr.app_availability_warning
                            )
                    }

                    3, 4 -> {
                        // currentPeriodEnd is multiplied by 1000 to compare with milliseconds. For
                        // example, currentPeriodEnd 1,700,000,000 gives 1,700,000,000,000 ms, and
                        // any later current time makes this false. A null product also gives
                        // false.
                        val isFutureSkip =
                            product?.let { System.currentTimeMillis() <= (it.currentPeriodEnd * 1000) }
                                ?: false
                        // Green accent when the period has not ended yet, default text colour
                        // otherwise. The colour is used for both the placeholder and the final
                        // text.
                        val textColorAttr =
                            if (isFutureSkip) R.attr.app_accent_green else R.attr.app_text_default

                        // Placeholder while no status text is shown yet
                        if (statusLiveData.value?.description.isNullOrBlank()) {
                            statusLiveData.value =
                                PreviewInfo(
                                    availability.id,
                                    "\n\n",
                                    textColorAttr
                                )
                        }

                        // The final status text arrives asynchronously from AvailabilityUpdateLambda,
                        // replacing the placeholder.
                        viewModelScope.launch {
                            AvailabilityUpdateLambda(
                                this@ProductDetailViewModel,
                                isFutureSkip,
                                availability,
                                textColorAttr
                            )()
                        }
                    }
                }
            }

            // Positions 2 and 3 show Reserve, always with the warning colour.
            2, 3 -> {
                actionLiveData.value =
                    PreviewActionData(
                        availability.id,
                        ActionType2.RESERVE
                    )

                // Only an unavailable item gets a text, built from availability.toString().
                // Otherwise the description is null.
                if (availability.isUnavailable) {
                    statusLiveData.value =
                        PreviewInfo(
                            availability.id,
                            availability.toString(),
                            R.attr.app_availability_warning
                        )
                } else {
                    statusLiveData.value =
                        PreviewInfo(
                            availability.id,
                            null,
                            R.attr.app_availability_warning
                        )
                }
            }

            // Position 4 shows the availability text in the lighter colour and no action button.
            4 -> {
                statusLiveData.value =
                    PreviewInfo(
                        availability.id,
                        availability.toString(),
                        R.attr.app_text_lighter
                    )
                actionLiveData.value =
                    PreviewActionData(
                        availability.id,
                        ActionType2.NONE
                    )
            }

            // Positions 5 and 6 show the availability text as a warning and allow preview only.
            5, 6 -> {
                statusLiveData.value =
                    PreviewInfo(
                        availability.id,
                        availability.toString(),
                        R.attr.app_availability_warning
                    )
                actionLiveData.value =
                    PreviewActionData(
                        availability.id,
                        ActionType2.PREVIEW_ONLY
                    )
            }

            else -> {
                AppLog.logInfo("Unknown availability type encountered. Showing no Borrow/Reserve button ...")
                actionLiveData.value = PreviewActionData(availability.id, ActionType2.NONE)
            }
        }
    }

    suspend fun showLoanDialog(
        context: Context,
        product: ProductShort_OLD,
        callbacks: LoanEventListener,
        loanType: LoanType,
    ) {
        var originalTitle = product.title
        var releaseFrequency = ReleaseFrequency.UNKNOWN

        // Positions 3 and 4 may need the confirmation dialog. A null selleVex maps to -1, and any
        // other position dispatches at once without a dialog.
        when (product.selleVex?.let { AvailabilitySwitchMappings.`$SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex`[it.ordinal] } ?: -1) {
            3, 4 -> {
                val originalProductId = product.rootProductId
                originalProductId?.let {
                    val originalProduct =
                        (myLoansRepository as MyLoansRepository).fetchProductForId(originalProductId)
                    if (originalProduct != null) {
                        originalTitle = originalProduct.title
                        releaseFrequency = originalProduct.releaseFrequency
                    }
                }
                val loans = myLoansRepository.fetchAllLoans()
                // Any existing loan with the same rootProductId counts as a subscription.
                val isSubscribed = loans.find { it.rootProductId == product.rootProductId } != null
                // A subscribed series or a one-off release skips the dialog. Every other position
                // 3 or 4 product falls through to the dialog below.
                if (isSubscribed || releaseFrequency == ReleaseFrequency.ONCE) {
                    dispatchAction(loanType, context, product, originalTitle, callbacks)
                    return
                }
            }

            else -> {
                dispatchAction(loanType, context, product, originalTitle, callbacks)
                return
            }

        }
        if (product.isRestricted) {
            // Restricted products pass through confirmRestricted before the dialog is built.
            confirmRestricted(context)
        }
        val loanDialogBuilder = LoanConfirmDialogBuilder(
            context,
            loanType,
            originalTitle,
            product.isIssueExpired(),
            maxOf(
                0,
                (myLoansRepository as MyLoansRepository).creditsByFormat.value?.get(product.selleVex)
                    ?.minus(1) ?: 0
            ),
            releaseFrequency,
            ReserveDialogCallback(
                this,
                product,
                context,
                originalTitle,
                callbacks,
                loanType
            )
        )
        loanDialogBuilder.createConfirmDialog().show()
    }

    fun isFormatSupported(product: ProductShort_OLD): Boolean {
        // Only a non-null unknown format posts the APP_VERSION_TOO_OLD event. A null format
        // returns whatever Format.isKnownFormat(null) gives, with no event.
        if (product.format != null && !Format.isKnownFormat(product.format)) {
            errorLiveData.value =
                Event(
                    DialogOutcome(
                        InstantBorrowOutcomeType.APP_VERSION_TOO_OLD,
                        null, product.formatString, 0
                    )
                )
            return false

        } else {
            return Format.isKnownFormat(product.format)
        }
    }

    fun dispatchAction(
        loanType: LoanType,
        context: Context,
        product: ProductShort_OLD,
        originalTitle: String,
        callbacks: LoanEventListener,
        isRenewable: Boolean = false,
        isAvailable: Boolean? = null
    ) {
        // showLoanDialog never passes isRenewable or isAvailable, so it always sends false and
        // null.
        when (loanType) {
            LoanType.BORROW -> {
                val loanRequest = LoanRequest(
                    context,
                    product,
                    PreviewCallback(this, callbacks, product, 0),
                    originalTitle,
                    LoanType.BORROW,
                    isRenewable,
                    isAvailable,
                    StateEventForwarder(this, 0)
                )
                // Borrowing uses code 0 for both callbacks and starts LoanPresenter by loading the
                // product.
                LoanPresenter(context, loanRequest, product)
                    .loadProduct(product)
            }

            LoanType.RESERVE -> {
                val loanRequest = LoanRequest(
                    context,
                    product,
                    PreviewCallback(this, callbacks, product, 1),
                    originalTitle,
                    LoanType.RESERVE,
                    isRenewable,
                    isAvailable,
                    StateEventForwarder(this, 2)
                )
                // Reserving passes 1 to PreviewCallback and 2 to StateEventForwarder. Only the
                // ReservePresenter constructor is called.
                ReservePresenter(context, loanRequest, product)
            }

            else -> {
            }
        }
    }
}
