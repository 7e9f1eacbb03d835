/*
 * Supplies the SSO variant of LoginContent: it inflates the SSO layout, always reports itself as
 * valid, and builds a LoginSsoUseCase from the domain, site headers and password.
 */
package app.login

import login.LoginContent
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.login2.CustomLoginText
import com.calvano.digital.library.mobile.android.startup.usecases.LoginSsoUseCase
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import com.bravato.BorrowBoxLibrary.R

class LoginSsoFragment : Fragment(), LoginContent {
    private val liveData = MutableLiveData<Boolean>()

    /**
     * Backed by a LiveData that this class never posts to.
     */
    override val validationState get() = liveData

    override fun isValid() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_internal_login_sso, container, false)
    }

    override fun createLoginUseCase(
        domain: String?,
        password: String?,
        headers: List<LibraryList.Site>?
    ): LoginUseCase {
        // Arguments go in the order domain, headers, password, which differs from this method's
        // own parameter order.
        return LoginSsoUseCase(requireContext(), domain, headers, password)
    }

    companion object {
        /**
         * Not referenced anywhere in this class.
         */
        const val MODE_SSO = 0
    }

    /**
     * The callback is accepted and ignored.
     */
    override fun setCallback(customLoginText: CustomLoginText) {
    }
}
