/*
 * Fetches custom texts through the terms view model's library info repository.
 */
package app.home

import app.account.CustomizationRepository

suspend fun loadCustomTexts(owner: TermsViewModel) {
    (owner.libraryInfoRepository as CustomizationRepository).fetchCustomTexts()
}
