/*
 * Reads the site name from the stored login details, reaching the settings object through the
 * application's Hilt AppComponent entry point.
 */
package app.loans

import app.account.LoginRepository
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import com.calvano.digital.library.mobile.android.gui.myloans.LRAInfoView
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails

class SiteNameLoader(private val infoView: LRAInfoView) {
    suspend fun load(): String {
        val appComponent = EntryPointAccessors.fromApplication(infoView.context, AppComponent::class.java)
        // The cast throws if settings is not a LoginRepository. Missing login details give an
        // empty string.
        val repository = appComponent.getSettings() as LoginRepository
        val loginDetails: LoginDetails? = repository.getLoginDetails() as LoginDetails?
        return loginDetails?.siteName ?: ""
    }
}
