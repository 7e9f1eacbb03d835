/*
 * Connects the wishlist screen to the repository. The suspend validators add or update an entry,
 * and only when that write returns true do they run a sync whose result they return. The launch
 * helpers run repository work in viewModelScope, so it is cancelled when the ViewModel is cleared.
 * Page state reaches observers through stateLiveData.
 */
package app.wishlist6

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import app.sync3.LoanApi
import app.sync3.LoanSpec
import app.sync3.WishListSyncRepository
import app.wishlist2.PageState
import app.wishlist4.WishlistEntryEntity
import kotlinx.coroutines.launch

class WishListViewModel constructor(@JvmField val wishlistRepository: LoanApi) :
    ViewModel() {

    @JvmField
    val stateLiveData = MutableLiveData<PageState>()

    suspend fun validateLoan(selleVex: ProductShort_OLD.SelleVex, loanId: String?) : Boolean {

        if (loanId == null) return false
        // The cast requires the injected LoanApi to be a WishListSyncRepository; any other
        // implementation throws ClassCastException here.
        val updateResult = (wishlistRepository as WishListSyncRepository).addWishItem(WishlistEntryEntity(loanId, selleVex))

        if (updateResult == true) {
            return wishlistRepository.throttleSync(false)
        }

        return false
    }

    suspend fun validateLoanOnline(selleVex: ProductShort_OLD.SelleVex, loanId: String?) : Boolean {

        if (loanId == null) return false
        // Follows the same steps as validateLoan, but updates an existing entry instead of adding
        // one.
        val updateResult = (wishlistRepository as WishListSyncRepository).updateWishItem(WishlistEntryEntity(loanId, selleVex))

        if (updateResult == true) {
            return wishlistRepository.throttleSync(false)
        }

        return false
    }

    fun publishState(state: PageState) {
        // postValue can be called from background threads; if several values arrive before the
        // main thread runs, observers see only the last one.
        stateLiveData.postValue(state)
    }

    fun startLoanValidation(
        loadingInterface: WishListFragment,
        productShort: ProductShort_OLD,
        loanInfo: LoanInfo
    ) {
        viewModelScope.launch {
            (wishlistRepository as WishListSyncRepository).updateEntry(loadingInterface, productShort, loanInfo) }
    }
    fun startLoading(
        loadingInterface: LoanSpec,
        loanId: String?
    ) {
        // A null loanId ends the coroutine without calling the repository.
        viewModelScope.launch {
            (wishlistRepository as WishListSyncRepository).showLoanStatus(loadingInterface, loanId ?: return@launch) }
    }

}
