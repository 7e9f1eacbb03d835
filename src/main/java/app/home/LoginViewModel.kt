/*
 * Backs the login screen by launching login from an intent, recording a logged-in state and
 * matching typed text against the loaded library list. Both lookups read librariesLiveData from
 * the user repository cast to LoginRepository, so they see the last published list and return null
 * while none exists. findSite and findSiteDetails use the same matching rule, and the latter
 * copies the matched site's fields into a CustomLoginText.
 */
package app.home

import android.content.Intent
import androidx.lifecycle.ViewModel
import app.account.AuthRepositoryHolder
import app.account.BuilderUpdateFunction
import app.analytics.LoginState
import app.login2.CustomLoginText
import app.settings.SettingsStore
import app.startup2.LoginRepository
import app.startup2.UserRepository
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginViewModel(
    val userRepository: UserRepository,
    debugRepository: SettingsStore,
    val loginRepository: AuthRepositoryHolder
) : ViewModel() {


    var lastSearch: String = ""
    var lastPin: String = ""
    var lastBarcode: String = ""

    var job: Job? = null

    /**
     * The login runs in GlobalScope on the main dispatcher, so it keeps going after this view
     * model is cleared.
     */
    fun startLogin(luc: LoginUseCase, intent: Intent) {
        GlobalScope.launch(Dispatchers.Main) {
            (userRepository as LoginRepository).loginWithIntent(luc, intent)
        }
    }

    /**
     * Rewrites the stored login info through its builder and reports LOGGED_IN only after that
     * update returns.
     */
    suspend fun checkLoginStatus() {
        ((userRepository as LoginRepository).userRepository as AuthRepositoryHolder)
            .updateLoginInfo { (BuilderUpdateFunction.kind2(toBuilder()) as app.proto.SsoLoginStateBuilder).build() as app.proto.SsoLoginState }
        loginRepository.setLoginStatus(LoginState.LOGGED_IN)
    }


    // A site matches when the trimmed text equals its name or the name of one of its libraries.
    fun findSite(text: String?): LibraryList.Site? {
        var target: LibraryList.Site? = null
        if (text != null) {
            val libraries = (userRepository as LoginRepository).librariesLiveData.value
            for (s in libraries?.libraries ?: emptyList()) {
                // Trimming drops every leading and trailing character whose code is at most that
                // of a space, so "  Central " matches a site named "Central", and the comparison
                // is case-sensitive.
                var prefixCheck = text.trim { it <= ' ' } == s.siteName
                if (!prefixCheck) {
                    // The library names are checked only when the site name did not match, and a
                    // null library list counts as empty.
                    for (l in s.siteLibraries ?: emptyList()) {
                        prefixCheck = prefixCheck or (text.trim { it <= ' ' } == l.libraryName)
                    }
                }
                if (prefixCheck) {
                    // The first matching site in list order wins.
                    target = s
                    break
                }
            }
        }
        return target
    }

    fun findSiteDetails(text: String?): CustomLoginText? {
        var sd: CustomLoginText? = null
        if (text != null) {
            val libraries = (userRepository as LoginRepository).librariesLiveData.value
            for (s in libraries?.libraries ?: emptyList()) {
                var prefixCheck = text.trim { it <= ' ' } == s.siteName
                if (!prefixCheck) {
                    for (l in s.siteLibraries ?: emptyList()) {
                        prefixCheck = prefixCheck or (text.trim { it <= ' ' } == l.libraryName)
                    }
                }
                if (prefixCheck) {
                    sd = CustomLoginText(
                        s.siteName,
                        s.siteId,
                        s.siteBarcode,
                        s.siteBarcodeHint,
                        s.sitePIN,
                        s.sitePINHint,
                        s.siteHelpText,
                        s.siteHelpUrl,
                        s.siteJoinUrl,
                        s.siteHelpEmail
                    )
                    break
                }
            }
        }
        return sd
    }
}
