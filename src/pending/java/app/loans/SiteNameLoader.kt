package app.loans

import app.account.LoginRepository
import app.context.AppComponent
import app.context.entryPoint
import com.calvano.digital.library.mobile.android.gui.myloans.LRAInfoView
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails

class SiteNameLoader(private val infoView: LRAInfoView) {
    suspend fun load(): String {
        val appComponent = entryPoint(infoView.context) as AppComponent
        // The cast assumes settings is a LoginRepository and throws ClassCastException otherwise.
        val repository = appComponent.settings as LoginRepository
        val loginDetails: LoginDetails? = repository.getLoginDetails()
        // Missing login details or site name give an empty string, never null.
        return loginDetails?.siteName ?: ""
    }
}
