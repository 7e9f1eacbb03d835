/*
 * Grants access only when a stored config value read through the app's Hilt entry point matches
 * one case and loan access is absent.
 */
package app.changepassword

import android.content.Context
import app.context.AppComponent
import app.player.util.SettingsRepository
import dagger.hilt.android.EntryPointAccessors

class AccessChecker(
  @JvmField val context: Context,
) {
    suspend fun checkAccess(): Boolean {
      val accessProvider = EntryPointAccessors.fromApplication(context.applicationContext, AppComponent::class.java)
      val settingsRepository = accessProvider.getImageLoader() as SettingsRepository
      val storedType = settingsRepository.readConfigInt()

      // Any stored value other than 3 denies access; with 3, access holds only while hasLoanAccess
      // is false.
      if (storedType != 3) {
        return false
      }

      return !settingsRepository.hasLoanAccess()
    }
}
