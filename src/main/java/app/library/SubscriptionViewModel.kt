/*
 * Exposes a subscription page's data as LiveData derived from a posted PageState and a selected
 * root product id, backed by a loans repository and a library-info repository. Most streams show a
 * loading form while the state is LoadingPage and switch to repository-backed values once setState
 * posts any other state. subscriptionStatus follows selectedRootProductId instead: it runs the
 * availability check, which may invalidate and refresh the loans, and then searches the loan list
 * for the id. Suspend methods borrow, update or refresh through the repository, and one
 * non-suspending wrapper launches a refresh in viewModelScope.
 */
package app.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import app.access.EntitySource
import app.account.LibraryInfoRepository
import app.context.AppContext
import app.dispatch2.fetchAllLoans
import app.dispatch2.refreshLoans
import app.dispatch2.MyLoansRepository

import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryModel
import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionSettingsModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class SubscriptionViewModel(
    val myLoansRepository: MyLoansRepository,
    val libraryInfoRepository: LibraryInfoRepository
) : ViewModel() {

    /**
     * postValue in init delivers LoadingPage on the main thread later, so the value isn't set at
     * construction time.
     */
    val state = MutableLiveData<PageState>()

    init {
        state.postValue(PageState.LoadingPage)
    }

    /**
     * In a non-loading state it reads selectedRootProductId once, at that moment, and emits null
     * when no id is set or no loan matches; a later id change doesn't re-run it.
     */
    val subscriptionEntry: LiveData<SubscriptionEntryModel?> by lazy {
        state.distinctUntilChanged().switchMap<PageState, SubscriptionEntryModel?> { state ->
            when (state) {
                // An empty MutableLiveData holds no value, so observers get nothing while loading.
                PageState.LoadingPage -> MutableLiveData()
                else -> liveData {
                    emit(selectedRootProductId.value?.let { findSubscriptionEntry(it) })
                }
            }
        }
    }

    /**
     * With no distinctUntilChanged here, every posted non-loading state, even a repeated one,
     * fetches the name again.
     */
    val libraryName: LiveData<String> by lazy {
        state.switchMap<PageState, String> { state ->
            when (state) {
                PageState.LoadingPage -> MutableLiveData("")
                else -> liveData { emit(fetchLibraryName("my-zone-title")) }
            }
        }
    }

    /**
     * One holder is shared across every switchMap call: each state post launches a new fetch and
     * posts the number of loans found.
     */
    val borrowLimit: LiveData<Int?> by lazy {
        val limitLiveData = MutableLiveData<Int?>()
        state.switchMap<PageState, Int?> {
            viewModelScope.launch {
                val loans = myLoansRepository.fetchAllLoans()
                limitLiveData.postValue(loans.size)
            }
            limitLiveData
        }
    }

    /**
     * Loading keeps LoanStatus's defaults; every other state sets isLoading to false.
     */
    val loanStatus: LiveData<LoanStatus> by lazy {
        state.distinctUntilChanged().switchMap<PageState, LoanStatus> { state ->
            val status = when (state) {
                PageState.LoadingPage -> LoanStatus()
                else -> { LoanStatus(isLoading = false) }
            }
            MutableLiveData(status)
        }
    }

    val renewalStatus: LiveData<RenewalStatus> by lazy {
        state.distinctUntilChanged().switchMap<PageState, RenewalStatus> { state ->
            val status = when (state) {
                PageState.LoadingPage -> RenewalStatus()
                else -> { RenewalStatus(isLoading = false) }
            }
            MutableLiveData(status)
        }
    }

    val selectedRootProductId = MutableLiveData<String>()

    /**
     * Nothing is emitted until an id is set. Loading is shown first, then the availability check
     * runs, which may refresh the loan list before hasSubscription reads it. The same id posted
     * again starts no new check: the magazines shelf posts it on every status it observes.
     */
    val subscriptionStatus: LiveData<LoanStatus> = selectedRootProductId.distinctUntilChanged().switchMap { rootProductId ->
        liveData {
            emit(LoanStatus(isLoading = true, isSubscribed = false))

            // Its Boolean result is ignored; only the loan refresh it may trigger matters before
            // the lookup below.
            checkLoanAvailability(rootProductId)
            val isSubscribed = hasSubscription(rootProductId)

            emit(LoanStatus(isLoading = false, isSubscribed = isSubscribed))
        }
    }

    /**
     * Builds settings from the model's automaticallyBorrow and notifications flags and returns
     * what canRenew reports for its root product id.
     */
    suspend fun updateSubscription(model: SubscriptionEntryModel): Boolean {
        val rootProductId = model.rootProductId
        val settings = SubscriptionSettingsModel(
            model.automaticallyBorrow,
            model.notifications
        )
        return myLoansRepository.canRenew(rootProductId, settings)
    }

    internal suspend fun fetchLibraryName(key: String): String {
        // Falls back to the bundled app title when the repository returns null for the key.
        return libraryInfoRepository.getText(key) ?: AppContext.getString2(R.string.lbl_mb_libraryapp_title)
    }

    suspend fun findSubscriptionEntry(rootProductId: String): SubscriptionEntryModel? {
        return myLoansRepository.let { loansRepository ->
            loansRepository.fetchAllLoans()
                .find { it.rootProductId == rootProductId }
        }
    }

    suspend fun refreshLoans(
        force: Boolean = true,
        entitySource: EntitySource = EntitySource.ANY
    ) {
        // Invalidated first so the refresh doesn't keep the cached list.
        myLoansRepository.invalidateLoans()
        myLoansRepository.refreshLoans(entitySource,
            force = force
        )
    }

    /** Reloads the loans (with their history and reservations) from places that can't suspend. */
    fun refreshLoansHistoryAndReservations() {
        viewModelScope.launch { refreshLoans() }
    }

    /**
     * An empty loan list gives false.
     */
    internal suspend fun hasSubscription(rootProductId: String): Boolean {
        return myLoansRepository.let { loans ->
            loans.fetchAllLoans()
                .any { it.rootProductId == rootProductId }
        }
    }

    /**
     * postValue allows any thread; several quick posts may collapse so observers see only the
     * last.
     */
    fun setState(state: PageState) = this.state.postValue(state)

    suspend fun borrowItem(rootProductId: String): Boolean {
        val canBorrow = myLoansRepository.canBorrow(rootProductId, null)

        if (!canBorrow) return false

        myLoansRepository.invalidateLoans()
        myLoansRepository.refreshLoans(EntitySource.ANY, false)

        return true
    }

    suspend fun checkLoanAvailability(rootProductId: String): Boolean {
        // setLoanAllowed fills this in; it starts null.
        val canBorrow = Ref.ObjectRef<Boolean?>()
        // Runs the check in its own job and waits for it to finish (the job's body, setLoanAllowed,
        // asks whether the magazine may be loaned; it subscribes nothing)
        viewModelScope.launch(Dispatchers.IO) {
            setLoanAllowed(canBorrow, rootProductId)
        }.join()

        // False or a value never set both return false without touching the loans.
        if (canBorrow.element != true) return false

        myLoansRepository.invalidateLoans()
        myLoansRepository.refreshLoans(force = false)

        return true
    }
}
