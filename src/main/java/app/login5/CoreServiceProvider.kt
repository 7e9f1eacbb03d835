package app.login5

import app.account.LibraryInfoRepository
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import app.context.AppContext

/**
 * Provides the [LibraryInfoRepository] held by the process-wide [AppComponent] obtained via [AppContext].
 */
object CoreServiceProvider : () -> LibraryInfoRepository {
    override fun invoke(): LibraryInfoRepository {
        val context = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java)
        return context.requestQueue
    }
}
