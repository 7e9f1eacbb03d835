package login

import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import androidx.lifecycle.LiveData
import app.login2.CustomLoginText
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase

/**
 * The login form shown inside the login screen (card and PIN, or single sign-on): tells whether
 * its input is complete and builds the use case that logs in with it.
 */
interface LoginContent {
    val validationState: LiveData<Boolean>

    fun isValid(): Boolean

    fun createLoginUseCase(libraryQuery: String?, siteName: String?, sites: List<LibraryList.Site>?): LoginUseCase

    fun setCallback(customLoginText: CustomLoginText)
}
