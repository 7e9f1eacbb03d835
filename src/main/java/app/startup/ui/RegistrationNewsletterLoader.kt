/*
 * Fills the registration screen's newsletter texts from view-model lookups, then either restores
 * typed input and switch states from a saved bundle or, on first creation, starts a UI update
 * coroutine once the fragment is resumed.
 */
package app.startup.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment
import com.bravato.BorrowBoxLibrary.databinding.FragmentCompleteRegistrationBinding

suspend fun RegistrationFragment.registrationNewsletterLoader(savedInstanceState: Bundle?) {
    val viewModel = registrationViewModel
    // Each of the five lookups passes an empty string as its default.
    val headline = viewModel.lookupWithDefault("mobileApps.newsletter_headline", "")
    val libraryTitle = viewModel.lookupWithDefault("mobileApps.library_newsletter_title", "")
    val libraryDescription = viewModel.lookupWithDefault("mobileApps.library_newsletter_description", "")
    val appTitle = viewModel.lookupWithDefault("mobileApps.calvano_newsletter_title", "")
    val appDescription = viewModel.lookupWithDefault("mobileApps.calvano_newsletter_description", "")

    // The binding is nullable; when it is null every safe-call write below is skipped.
    val binding: FragmentCompleteRegistrationBinding? = this@registrationNewsletterLoader.binding
    binding?.newsletterHeadline?.setText(headline)
    binding?.libraryNewsletterTitle?.setText(libraryTitle)
    binding?.libraryNewsletterDescription?.setText(libraryDescription)
    binding?.appNewsletterTitle?.setText(appTitle)
    binding?.appNewsletterDescription?.setText(appDescription)

    // A non-null bundle means restored state: email, display name and both switches come from it,
    // with missing keys giving empty text or an unchecked switch.
    if (savedInstanceState != null) {
        binding?.emailInput?.setText(savedInstanceState.getString("SAVE_KEY_EMAIL", ""))
        binding?.displayNameInput?.setText(savedInstanceState.getString("SAVE_KEY_DISPLAY", ""))
        binding?.libraryNewsletterSwitch?.isChecked = savedInstanceState.getBoolean("SAVE_KEY_NEWSLETTER_LIBRARY", false)
        binding?.appNewsletterSwitch?.isChecked = savedInstanceState.getBoolean("SAVE_KEY_NEWSLETTER_BORROWBOX", false)
        // On restore, child 0 of the animator is shown directly and the update coroutine is not
        // started.
        binding?.contentAnimator?.displayedChild = 0
    } else {
        // The update runs only once the fragment reaches RESUMED, and only when there was no saved
        // state.
        lifecycleScope.launchWhenResumed {
            registrationUiUpdateCoroutine(this@registrationNewsletterLoader)
        }
    }
}
