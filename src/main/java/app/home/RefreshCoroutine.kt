/*
 * Refreshes the legal documents held by the terms view model's repository.
 */
package app.home

import app.startup2.LegalTextsRepository

suspend fun refreshTerms(owner: TermsViewModel) {
    (owner.termsRepository as LegalTextsRepository).fetchLegalDocuments()
}
