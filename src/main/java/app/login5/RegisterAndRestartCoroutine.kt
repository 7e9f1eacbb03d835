package app.login5

import android.content.Intent
import app.account.LoginState
import com.calvano.digital.library.mobile.android.startup.StartUpActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager

/**
 * Stores the login details, sets the login step to registered and restarts the
 * startup activity in a fresh task.
 */
suspend fun LoginManager.registerAndRestart(details: LoginDetails) {
    // Both writes finish before the activity starts, so startup reads the new state.
    loginDetailsProvider.value.saveLoginDetails(details)
    loginDetailsProvider.value.setStep(LoginState.REGISTERED, false)
    val intent = Intent(context, StartUpActivity::class.java)
    // CLEAR_TASK takes effect only with NEW_TASK; together they drop the current back stack.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
}
