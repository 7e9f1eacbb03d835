package app.library

import app.access.EntitySource
import app.dispatch2.LoanRequestHelpers
import app.dispatch2.MyLoansRepository

suspend fun SubscriptionViewModel.loadProduct(productId: String) {
    // Counters are reset first, then all loans refresh, then this product's magazine loans.
    LoanRequestHelpers.resetCounters(loansRepository)
    LoanRequestHelpers.refreshLoans(loansRepository, EntitySource.ANY, force = false, background = false)
    (loansRepository as MyLoansRepository).refreshMagazineLoans(productId)
}
