/*
 * Holds the availability of one product in LiveData for a details screen and runs the borrow and
 * reserve flows from it. setProductId subscribes to the product-list repository, and each result
 * updates the stored product and availabilityLiveData. Each result also goes through
 * updateAvailabilityState, which sets the button and message LiveData. The borrow and reserve
 * entry points run in viewModelScope and check format support and canLoan, then call
 * handleLoanAction; for magazines it may show a frequency dialog before dispatchLoanAction builds
 * LoanOptions and a presenter. Rx subscriptions share one CompositeDisposable, which refresh
 * clears and onCleared disposes.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.viewmodel

import android.content.Context
import androidx.annotation.AttrRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import application.AppHolder
import com.bravato.BorrowBoxLibrary.R
import app.enums.Event
import com.calvano.digital.library.mobile.android.catalog2.details.ProductSelectedConsumer
import com.calvano.digital.library.mobile.android.catalog2.details.UnsupportedFormatError
import com.calvano.digital.library.mobile.android.catalog2.details.UnsupportedFormatReason
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryModel
import frequency.FrequencyDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import javax.inject.Inject
import kotlin.coroutines.resume
import loan.BorrowPresenter
import loan.FetchContinuation
import loan.LoanListener
import loan.LoanOptions
import loan.ReservePresenter
import loans.LoanItem
import logging.AppLogger
import myloans.LoansRepository
import product.ProductRepository
import productshort.MoreFromCache
import productshort.ProductListRepository

/**
 * Both repositories come in through the constructor; the product-list repository is built inside
 * the class instead.
 */
class AvailabilityViewModel @Inject constructor(private val myLoansRepository: LoansRepository, private val productRepository: ProductRepository) : ViewModel() {
    /**
     * Built here from the AppHolder instance, so it cannot be swapped through the constructor.
     */
    private val productShortRepository: ProductListRepository = MoreFromCache(AppHolder.instance())

    /**
     * The text and theme-attribute colour of the availability line; text is null for books,
     * audiobooks and non-unavailable reserve cases.
     */
    val messageLiveData: MutableLiveData<AvailabilityMessage> by lazy {
        MutableLiveData<AvailabilityMessage>()
    }

    /**
     * One-shot events: consumers from canLoan and LoanOptions callbacks, plus
     * UnsupportedFormatError, each wrapped in Event.
     */
    val eventLiveData: MutableLiveData<Event<ProductSelectedConsumer>> by lazy {
        MutableLiveData<Event<ProductSelectedConsumer>>()
    }

    val buttonLiveData: MutableLiveData<AvailabilityState> by lazy {
        MutableLiveData<AvailabilityState>()
    }

    val availabilityLiveData: MutableLiveData<Availability> by lazy {
        MutableLiveData<Availability>()
    }

    /**
     * The last known product, replaced by every repository result, updateProductShort,
     * borrowProduct and reserveProduct; the borrow and reserve flows cancel the listener while it
     * is null.
     */
    private var product: ProductShort_OLD? = null

    /**
     * Kept so refresh() can resubscribe after clearing all subscriptions.
     */
    private var currentProductId: String? = null

    private val disposables = CompositeDisposable()

    /**
     * Books and other non-magazine types go straight to dispatch. For a magazine or issue, the
     * root product's detail supplies the title and release frequency, and the subscription list is
     * searched for the same rootProductId. It dispatches at once when a subscription exists or the
     * frequency is ONCE; otherwise a FrequencyDialog is shown and dispatch runs from its callback.
     * Example: a weekly magazine with no matching subscription opens the dialog.
     */
    private suspend fun handleLoanAction(
        model: AvailabilityViewModel,
        context: Context,
        productShort: ProductShort_OLD,
        listener: LoanListener,
        action: FetchContinuation
    ) {
        var subscription: SubscriptionEntryModel? = null
        var productTitle = productShort.title
        val selleVex = productShort.selleVex
        if (selleVex != ProductShort_OLD.SelleVex.Magazine && selleVex != ProductShort_OLD.SelleVex.MagazineIssue) {
            dispatchLoanAction(action, model, context, productShort, productTitle, listener)
            return
        }
        // Stays UNKNOWN when there is no rootProductId or no detail; UNKNOWN is not ONCE, so
        // without a subscription the dialog is shown.
        var releaseFrequency: ProductShort_OLD.ReleaseFrequency = ProductShort_OLD.ReleaseFrequency.UNKNOWN
        val rootProductId: String? = productShort.rootProductId
        if (rootProductId != null) {
            val productDetails: ProductDetail? = model.myLoansRepository.getProductDetail(rootProductId)
            if (productDetails != null) {
                productTitle = productDetails.title
                releaseFrequency = productDetails.releaseFrequency
            }
        }
        val subscriptionList: List<SubscriptionEntryModel> = model.myLoansRepository.getSubscriptions()
        for (entry in subscriptionList) {
            // The first matching entry wins; with == on nullable ids, a null rootProductId matches
            // an entry whose rootProductId is also null.
            if (entry.rootProductId == productShort.rootProductId) {
                subscription = entry
                break
            }
        }
        if (subscription != null || releaseFrequency == ProductShort_OLD.ReleaseFrequency.ONCE) {
            dispatchLoanAction(action, model, context, productShort, productTitle, listener)
            return
        }
        // No subscription yet for a recurring magazine: ask via the frequency dialog first
        FrequencyDialog(context, action, productTitle, releaseFrequency) {
            dispatchLoanAction(action, model, context, productShort, productTitle, listener)
        }.build().show()
    }

    /**
     * A non-null format that isKnownFormat rejects posts an UnsupportedFormatError with
     * APP_VERSION_TOO_OLD and returns false. Any other case returns isKnownFormat's result for
     * that format without posting an event.
     */
    private fun isFormatSupported(
        model: AvailabilityViewModel,
        productShort: ProductShort_OLD
    ): Boolean {
        if (productShort.getFormat() != null && !ProductShort_OLD.Format.isKnownFormat(productShort.getFormat())) {
            val reason = UnsupportedFormatReason.APP_VERSION_TOO_OLD
            val formatString = productShort.formatString
            val error = UnsupportedFormatError(reason, formatString = formatString)
            model.eventLiveData.value = Event(error)
            return false
        }
        return ProductShort_OLD.Format.isKnownFormat(productShort.getFormat())
    }

    /**
     * Wraps the caller's listener in a BorrowListener or ReserveListener and builds LoanOptions
     * whose consumer callback posts to eventLiveData. FetchContinuation values other than BORROW
     * and RESERVE do nothing. Callers here never pass forcePlayer or showManageLoanScreen, so the
     * defaults false and null apply.
     */
    private fun dispatchLoanAction(
        action: FetchContinuation,
        model: AvailabilityViewModel,
        context: Context,
        productShort: ProductShort_OLD,
        title: String,
        listener: LoanListener,
        forcePlayer: Boolean = false,
        showManageLoanScreen: Boolean? = null
    ) {
        when (action) {
            FetchContinuation.BORROW -> {
                val borrowListener = BorrowListener(model, listener, productShort)
                val options = LoanOptions(context, productShort, borrowListener, title, FetchContinuation.BORROW, forcePlayer, showManageLoanScreen) { consumer -> model.eventLiveData.value = Event(consumer) }
                val presenter = BorrowPresenter(context, options, productShort)
                presenter.execute(productShort)
            }
            FetchContinuation.RESERVE -> {
                val reserveListener = ReserveListener(model, listener, productShort)
                val options2 = LoanOptions(context, productShort, reserveListener, title, FetchContinuation.RESERVE, forcePlayer, showManageLoanScreen) { consumer -> model.eventLiveData.value = Event(consumer) }
                ReservePresenter(context, options2, productShort)
            }
            else -> {
            }
        }
    }

    /**
     * Two stages: the first emission of getProductShort(productId) is applied at once, then
     * flatMap requests getProductShort(productId, true) and applies that result too, so observers
     * may see two updates. An error from either stage is only logged, and LiveData keeps its last
     * value. Assigning value needs the main thread, so these callbacks must run on it.
     */
    private fun subscribeToProductShort(productId: String) {
        val disposable: Disposable = productShortRepository.getProductShort(productId)
            .flatMap { localProductShort ->
                product = localProductShort
                availabilityLiveData.value = localProductShort.getAvailability()
                updateAvailabilityState(localProductShort.getAvailability())
                productShortRepository.getProductShort(productId, true)
            }
            .subscribe(
                { freshProductShort ->
                    product = freshProductShort
                    availabilityLiveData.value = freshProductShort.getAvailability()
                    updateAvailabilityState(freshProductShort.getAvailability())
                },
                { error ->
                    AppLogger.error("Can't update ProductShort $error")
                }
            )
        // Tracked so refresh() can cancel it and onCleared() can dispose it.
        disposables.add(disposable)
    }

    /**
     * clear() cancels every tracked subscription, including refreshProductShort ones, and keeps
     * the container usable; it then resubscribes only when an id is known.
     */
    fun refresh() {
        disposables.clear()
        if (currentProductId != null) {
            subscribeToProductShort(currentProductId!!)
        }
    }

    /**
     * Stores the product and id first so reserveIfPossible finds a non-null product. setProductId
     * also starts a subscription whose results may later replace it.
     */
    fun reserveProduct(
        product: ProductShort_OLD,
        context: Context,
        listener: LoanListener
    ) {
        this.product = product
        setProductId(product.id)
        reserveIfPossible(product.id, context, listener)
    }

    /**
     * Cancels the listener when there is no product, the format check fails or canLoan is false.
     * canLoan always runs first, and the format check runs after it even when canLoan is false.
     * Otherwise the product's productShort goes to handleLoanAction with RESERVE.
     */
    fun reserveIfPossible(productId: String, context: Context, listener: LoanListener) {
        viewModelScope.launch {
            if (product == null) {
                listener.onCancelled()
                return@launch
            }
            val productShort: ProductShort_OLD = product!!
            val loanPossible: Boolean = productRepository.canLoan(productShort, FetchContinuation.RESERVE) { consumer -> eventLiveData.setValue(Event(consumer)) }
            if (!isFormatSupported(this@AvailabilityViewModel, productShort) || !loanPossible) {
                listener.onCancelled()
            } else {
                val prod: ProductShort_OLD = productShort.productShort
                handleLoanAction(this@AvailabilityViewModel, context, prod, listener, FetchContinuation.RESERVE)
            }
        }
    }

    /**
     * A null id clears currentProductId and returns without subscribing. Earlier subscriptions are
     * not cleared here, so they stay active alongside a new one.
     */
    fun setProductId(productId: String?) {
        currentProductId = productId
        val str: String = productId ?: return
        subscribeToProductShort(str)
    }

    /**
     * A single fetch with a caller-chosen forceRefresh, applied like the second stage of
     * subscribeToProductShort.
     */
    fun refreshProductShort(productId: String, forceRefresh: Boolean) {
        val disposable: Disposable = productShortRepository.getProductShort(productId, forceRefresh)
            .subscribe(
                { result ->
                    product = result
                    availabilityLiveData.value = result.getAvailability()
                    updateAvailabilityState(result.getAvailability())
                },
                { error ->
                    AppLogger.error("Can't update ProductShort $error")
                }
            )
        disposables.add(disposable)
    }

    /**
     * Applies a product synchronously; unlike the repository paths, the button and message state
     * are updated before availabilityLiveData.
     */
    fun updateProductShort(newProductShort: ProductShort_OLD) {
        product = newProductShort
        updateAvailabilityState(newProductShort.getAvailability())
        availabilityLiveData.value = newProductShort.getAvailability()
    }

    /**
     * Bridges the Rx fetch into a coroutine. On success it applies the result and resumes with its
     * availability; on error it logs and resumes with null. The subscription is not added to
     * disposables, so refresh() does not cancel it; cancelling the coroutine disposes it instead.
     */
    suspend fun updateProductAvailability(productId: String, forceRefresh: Boolean): Availability? {
        return suspendCancellableCoroutine { continuation ->
            val disposable: Disposable = productShortRepository.getProductShort(productId, forceRefresh)
                .subscribe(
                    { result ->
                        product = result
                        availabilityLiveData.value = result.getAvailability()
                        updateAvailabilityState(result.getAvailability())
                        continuation.resume(result.getAvailability())
                    },
                    { error ->
                        AppLogger.error("Can't update ProductShort $error")
                        continuation.resume(null)
                    }
                )
            continuation.invokeOnCancellation {
                if (!disposable.isDisposed) {
                    disposable.dispose()
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // dispose() leaves the container refusing new subscriptions, so nothing may subscribe
        // after this.
        disposables.dispose()
    }

    /**
     * Same checks as reserveIfPossible, in a different order: the format check runs first and
     * canLoan's result is checked after it. handleLoanAction runs in a nested launch.
     */
    fun borrowIfPossible(context: Context, listener: LoanListener) {
        viewModelScope.launch {
            if (product == null) {
                listener.onCancelled()
                return@launch
            }
            val productShort: ProductShort_OLD = product!!
            val loanPossible: Boolean = productRepository.canLoan(productShort, FetchContinuation.BORROW) { consumer -> eventLiveData.setValue(Event(consumer)) }
            if (isFormatSupported(this@AvailabilityViewModel, productShort) && loanPossible) {
                viewModelScope.launch {
                    handleLoanAction(this@AvailabilityViewModel, context, productShort.productShort, listener, FetchContinuation.BORROW)
                }
            } else {
                listener.onCancelled()
            }
        }
    }

    /**
     * Sets the product and id before borrowIfPossible, which would otherwise cancel the listener
     * for a missing product.
     */
    fun borrowProduct(product: ProductShort_OLD, context: Context, listener: LoanListener) {
        this.product = product
        setProductId(product.id)
        borrowIfPossible(context, listener)
    }

    /**
     * Maps the availability type to a button: AVAILABLE gives BORROW, NEW_COMING_SOON and ON_LOAN
     * give RESERVE, SOLD_OUT gives NONE, COMING_SOON and FUTURE_RELEASE give PREVIEW_ONLY, and any
     * other type gives NONE with a warning. The AVAILABLE message depends on the stored product's
     * selleVex, so product must be set before this call, as every caller here does.
     */
    fun updateAvailabilityState(availability: Availability) {
        when (availability.getAvailabilityType()) {
            Availability.AvailabilityType.AVAILABLE -> {
                buttonLiveData.value = AvailabilityState(availability.getId(), ButtonAction.BORROW)
                val selleVex: ProductShort_OLD.SelleVex? = product?.selleVex
                // Books and audiobooks get a null text with the warning colour. Magazines and
                // issues get text built asynchronously. Any other selleVex, including a null
                // product, returns and leaves the message unchanged.
                if (selleVex != ProductShort_OLD.SelleVex.Audiobook && selleVex != ProductShort_OLD.SelleVex.Book) {
                    if (selleVex != ProductShort_OLD.SelleVex.Magazine && selleVex != ProductShort_OLD.SelleVex.MagazineIssue) {
                        return
                    }
                    val currentProduct: ProductShort_OLD? = product
                    // The period end is in seconds and is multiplied by 1000 to compare with
                    // milliseconds. Example: an end of 100 becomes 100000 ms, and the period
                    // counts as current while the clock is at or below that, which picks the green
                    // colour.
                    val isCurrentPeriod: Boolean = if (currentProduct == null) false else System.currentTimeMillis() <= currentProduct.getCurrentPeriodEnd() * 1000
                    val color: Int = if (isCurrentPeriod) R.attr.app_accent_green else R.attr.app_text_default
                    val value: AvailabilityMessage? = messageLiveData.value
                    val currentText: String? = value?.text
                    // The placeholder goes out only when no non-blank text is showing, and the
                    // coroutine below later replaces it.
                    if (currentText.isNullOrBlank()) {
                        messageLiveData.value = AvailabilityMessage(availability.getId(), "\n\n", color)
                    }
                    viewModelScope.launch {
                        // product is read again inside the coroutine because another update may
                        // have replaced or cleared it since the check above.
                        if (product == null) {
                            messageLiveData.value = AvailabilityMessage(availability.getId(), null, R.attr.app_availability_warning)
                            return@launch
                        }
                        val productShort: ProductShort_OLD = product!!
                        val productSelleVex: ProductShort_OLD.SelleVex = productShort.selleVex
                        val productId: String = productShort.id
                        val isOnLoan: Boolean = myLoansRepository.isOnLoan(productSelleVex, productId)
                        if (isCurrentPeriod) {
                            val loans: List<LoanItem>? = myLoansRepository.getLoans().value
                            loans?.firstOrNull { it.product.id == productShort.id }
                        }
                        // On loan gives the read string, a current period gives the now-available
                        // string, and otherwise the plain title is shown; the colour was fixed
                        // before launch.
                        val text: String = if (isOnLoan) {
                            AppHolder.getString(R.string.app_product_availability_magazine_read, productShort.title)
                        } else {
                            if (isCurrentPeriod) {
                                AppHolder.getString(R.string.app_product_availability_magazine_nowAvailable, productShort.title)
                            } else {
                                productShort.title
                            }
                        }
                        messageLiveData.value = AvailabilityMessage(availability.getId(), text, color)
                    }
                } else {
                    messageLiveData.value = AvailabilityMessage(availability.getId(), null, R.attr.app_availability_warning)
                }
            }
            Availability.AvailabilityType.NEW_COMING_SOON, Availability.AvailabilityType.ON_LOAN -> {
                buttonLiveData.value = AvailabilityState(availability.getId(), ButtonAction.RESERVE)
                // Unavailable items show availability.toString() as the text; otherwise the text
                // is null.
                if (availability.isUnavailable()) {
                    messageLiveData.value = AvailabilityMessage(availability.getId(), availability.toString(), R.attr.app_availability_warning)
                } else {
                    messageLiveData.value = AvailabilityMessage(availability.getId(), null, R.attr.app_availability_warning)
                }
            }
            Availability.AvailabilityType.SOLD_OUT -> {
                messageLiveData.value = AvailabilityMessage(availability.getId(), availability.toString(), R.attr.app_text_lighter)
                buttonLiveData.value = AvailabilityState(availability.getId(), ButtonAction.NONE)
            }
            Availability.AvailabilityType.COMING_SOON, Availability.AvailabilityType.FUTURE_RELEASE -> {
                messageLiveData.value = AvailabilityMessage(availability.getId(), availability.toString(), R.attr.app_availability_warning)
                buttonLiveData.value = AvailabilityState(availability.getId(), ButtonAction.PREVIEW_ONLY)
            }
            else -> {
                AppLogger.warn("Unknown availability type encountered. Showing no Borrow/Reserve button ...")
                buttonLiveData.value = AvailabilityState(availability.getId(), ButtonAction.NONE)
            }
        }
    }

    enum class ButtonAction {
        BORROW,
        RESERVE,
        PREVIEW_ONLY,
        NONE
    }

    /**
     * color holds a theme attribute id from R.attr, not a resolved colour value.
     */
    class AvailabilityMessage(val productId: String, val text: String?, @AttrRes val color: Int)

    /**
     * productId is filled from Availability.getId() by updateAvailabilityState.
     */
    class AvailabilityState(val productId: String, val action: ButtonAction)
}
