/*
 * Looks up a customized text by key after first fetching the custom texts, and falls back to the
 * caller's default when nothing is found.
 */
package app.home

import androidx.lifecycle.ViewModel
import app.account.CustomizationRepository
import app.account.LibraryInfoRepository
import app.startup2.UserRepository

class LibraryInfoViewModel(
    val userRepository: UserRepository,
    val libraryInfoRepository: LibraryInfoRepository
) : ViewModel() {
    suspend fun lookupWithDefault(
        key: String?,
        defaultOnNull: String?
    ): String? {
        (libraryInfoRepository as CustomizationRepository).fetchCustomTexts()
        // A null key skips the lookup, and a null text for the key also yields defaultOnNull.
        return key?.let { (libraryInfoRepository as CustomizationRepository).getText(it) } ?: defaultOnNull
    }
}
