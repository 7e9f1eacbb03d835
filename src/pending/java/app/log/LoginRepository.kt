package app.log

import dagger.hilt.android.EntryPointAccessors

import app.account.AuthRepositoryHolder
import app.account.SyncRepository
import app.context.AppComponent
import app.context.AppContext
import app.locator.ServiceLocator

class LoginRepository {
    /**
     * Resolved on first use, so AppContext must be ready by then.
     */
    private val siteLazy by lazy {
        (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)).getSettings()
    }
    private val detailsLazy by lazy {
        (EntryPointAccessors.fromApplication(AppContext.requireContext(), ServiceLocator::class.java) as AppComponent).syncRepository()
    }

    /**
     * Returns null when no login details exist.
     */
    suspend fun loadSite() = (this.siteLazy as AuthRepositoryHolder).getLoginDetails()?.site

    /**
     * Returns null whenever getWishlistIfChanged returns null.
     */
    suspend fun loadDetails() = (this.detailsLazy as SyncRepository).getWishlistIfChanged()?.username
}
