package app.library

import app.access.EntitySource
import app.dispatch2.refreshLoans
import app.dispatch2.resetCounters
import app.dispatch2.MyLoansRepository

suspend fun SubscriptionViewModel.loadProduct(productId: String) {
    // Counters are reset first, then all loans refresh, then this product's magazine loans.
    loansRepository.resetCounters()
    loansRepository.refreshLoans(EntitySource.ANY, force = false, background = false)
    (loansRepository as MyLoansRepository).refreshMagazineLoans(productId)
}
