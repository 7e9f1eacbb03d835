package app.titledetails

import app.dispatch2.LoanRequestHelpers

/**
 * Looks up a product for an ID from the repository.
 */
internal suspend fun ProductListState.lookupProduct(productId: String) {
    val found = LoanRequestHelpers.fetchLoansByStatus(loanRepository, productId)
    // No matching loan means nothing is added to the list.
    if (found == null) return
    val gui = databaseProvider.toListItems(listOf(found), sortOrder, configuration.availableOnly)

    // An empty mapping result adds nothing.
    if (gui.isNotEmpty()) {
        listFragment.get()?.addGuiData(gui.first())
    }
}
