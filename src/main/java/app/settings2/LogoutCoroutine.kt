/*
 * Logs out by setting a whole-app reset status on the login repository on the IO dispatcher, then
 * restarting at the startup activity.
 */
package app.settings2

import android.content.Context
import android.content.Intent
import app.account.LoginRepository
import app.analytics.LoginState
import app.context.AppComponent
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment
import com.calvano.digital.library.mobile.android.startup.StartUpActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun logoutCoroutine(context: Context, fragment: AccountFragment) {
    withContext(Dispatchers.IO) {
        (((EntryPointAccessors.fromApplication(fragment.requireContext(), Any::class.java) as AppComponent).authRepositoryHolder()) as LoginRepository).setLoginStatus(LoginState.RESET_OF_WHOLE_APP)
    }

    // This runs only after the IO block returns, so the status is stored before the restart
    // begins.
    val intent = Intent(context, StartUpActivity::class.java)
    // Together these flags clear the old back stack and start the activity in a fresh task.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    fragment.startActivity(intent)
    fragment.activity?.finish()
}
