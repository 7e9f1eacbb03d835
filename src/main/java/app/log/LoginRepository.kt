/*
 * Reads the stored login site and the username of a changed wishlist through objects taken lazily
 * from the Hilt application entry point, so AppContext must hold a context before either loader
 * first runs.
 */
package app.log

import dagger.hilt.android.EntryPointAccessors

import app.account.AuthRepositoryHolder
import app.account.SyncRepository
import app.context.AppComponent
import app.context.AppContext
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails

class LoginRepository {
    private val siteLazy by lazy {
        (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)).getSettings()
    }
    private val detailsLazy by lazy {
        (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)).cacheStore
    }

    /**
     * Gives null when getLoginDetails returns null; otherwise the result is cast to LoginDetails
     * before its site is read.
     */
    suspend fun loadSite() = ((this.siteLazy as AuthRepositoryHolder).getLoginDetails() as LoginDetails?)?.site

    /**
     * Gives null when getWishlistIfChanged returns null.
     */
    suspend fun loadDetails() = (this.detailsLazy as SyncRepository).getWishlistIfChanged()?.username
}
