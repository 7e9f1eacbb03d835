/*
 * Leaves the screen through the back dispatcher, so registered back callbacks still run.
 */
package app.changepassword

import com.calvano.digital.library.mobile.android.gui.settings.ChangePasswordActivity

internal suspend fun ChangePasswordActivity.navigateBack() {
    onBackPressedDispatcher.onBackPressed()
}
