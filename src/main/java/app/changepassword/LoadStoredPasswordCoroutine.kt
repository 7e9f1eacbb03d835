/*
 * Returns the login details only when they are password-based; any other kind yields null, which
 * callers treat as having no stored password.
 */
package app.changepassword

import app.account.LoginRepository
import com.calvano.digital.library.mobile.android.gui.settings.ChangePasswordActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetailsPassword

internal suspend fun ChangePasswordActivity.loadStoredPassword(): LoginDetailsPassword? =
  (authRepository.value as LoginRepository).getLoginDetails() as? LoginDetailsPassword
