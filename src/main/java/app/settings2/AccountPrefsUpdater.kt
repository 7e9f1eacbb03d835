/*
 * Copies a user profile into the account settings fragment's preferences, and returns early when
 * the profile is null. The profile is stored on the fragment first. Barcode, email, name and both
 * newsletter preferences are then filled from it, with the fragment registered as their change
 * listener. The password preference is enabled with a summary when the profile allows password
 * edits, and otherwise removed from its group. Every preference access is null-safe, so any
 * preference that is not bound yet is skipped.
 */
package app.settings2

import app.account.CustomizationRepository
import app.log.AppLog
import app.proto.UserProfile
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment
import com.bravato.BorrowBoxLibrary.R

suspend fun updateAccountPrefs(settings: UserProfile?, fragment: AccountFragment) {
    val userProfile = settings ?: return
    fragment.userProfile = userProfile


    AppLog.logDebug("user info: wants library newsletter = ${userProfile.newsletter}")
    AppLog.logDebug("user info: wants examplecorp newsletter = ${userProfile.promotion}")


    fragment.barcodePreference?.summary = userProfile.username
    // The value is cast to CustomizationRepository, and the title text is looked up under the
    // "mobileApps.library_barcode" key.
    fragment.barcodePreference?.title = (fragment.libraryInfoRepository.value as CustomizationRepository).getTextsOrDefault2("mobileApps.library_barcode", "")

    // Email editability follows the profile, while the name preference is enabled unconditionally
    // further down.
    fragment.emailPreference?.isEnabled = userProfile.emailEditable

    fragment.emailPreference?.summary = userProfile.email
    fragment.emailPreference?.text = userProfile.email
    fragment.emailPreference?.onPreferenceChangeListener = fragment

    fragment.namePreference?.summary = userProfile.displayName
    fragment.namePreference?.text = userProfile.displayName
    fragment.namePreference?.onPreferenceChangeListener = fragment

    fragment.libraryNewsletterPreference?.isChecked = userProfile.newsletter
    fragment.libraryNewsletterPreference?.onPreferenceChangeListener = fragment

    fragment.publisherNewsletterPreference?.isChecked = userProfile.promotion
    fragment.publisherNewsletterPreference?.onPreferenceChangeListener = fragment

    fragment.publisherNewsletterPreference?.isEnabled = true

    fragment.libraryNewsletterPreference?.isEnabled = true

    // This reads the profile assigned at the top of the function, so the block runs.
    fragment.userProfile?.apply {
        if (passwordEditable) {
            fragment.passwordPreference?.isEnabled = true
            fragment.passwordPreference?.setSummary(R.string.change_password_summary)
        } else {
            // The row is removed from the group rather than disabled, so the user no longer sees
            // it at all.
            fragment.passwordPreference?.let { fragment.preferenceGroup?.removePreference(it) }
        }
    }

    fragment.namePreference?.isEnabled = true
}
