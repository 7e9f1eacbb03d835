/*
 * Gives the UI wishlist actions by forwarding them to WishlistRepository, and holds a LiveData
 * with the screen state. Adding and removing are suspend calls that change the repository and then
 * refresh it. The two updateItem overloads start their own coroutines in viewModelScope, so those
 * coroutines are cancelled when the ViewModel is cleared.
 */
package com.calvano.digital.library.mobile.android.catalog2.wishlist.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import x.LoadingInterface
import x.WishlistRepository
import y.WishlistItem
import javax.inject.Inject
import kotlinx.coroutines.launch

class MyListsViewModel @Inject constructor(private val wishlistRepository: WishlistRepository) : ViewModel() {

    private val state = MutableLiveData<WishListFragment.State>()

    /**
     * Returns false without touching the repository when productId is null. After a successful
     * add, the result is whatever refresh(false) returns, and a failed add skips the refresh.
     */
    suspend fun addToWishlist(productId: String?, format: ProductShort_OLD.SelleVex?): Boolean {
        productId ?: return false
        val wishlistItem = WishlistItem(productId, format)
        return if (wishlistRepository.addItem(wishlistItem)) {
            wishlistRepository.refresh(false)
        } else {
            false
        }
    }

    suspend fun removeFromWishlist(productId: String?, format: ProductShort_OLD.SelleVex?): Boolean {
        productId ?: return false
        return if (wishlistRepository.removeItem(WishlistItem(productId, format))) {
            wishlistRepository.refresh(false)
        } else false
    }

    suspend fun isInWishlist(productId: String?) = wishlistRepository.isInWishlist(productId)

    /**
     * postValue lets this be called from any thread; if several values are posted before the main
     * thread runs, observers get only the last one.
     */
    fun publishState(state: WishListFragment.State) {
        this.state.postValue(state)
    }

    fun updateItem(loadingInterface: LoadingInterface, productId: String) =
        viewModelScope.launch {
        wishlistRepository.updateItem(loadingInterface, productId)
    }

    fun updateItem(
        loadingInterface: LoadingInterface,
        productShort: ProductShort_OLD,
        loanInfo: LoanInfo
    ) = viewModelScope.launch {
        wishlistRepository.updateWithLoan(loadingInterface, productShort, loanInfo)
    }

    fun getState(): LiveData<WishListFragment.State> = state
}
