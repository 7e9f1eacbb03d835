/*
 * Resets the repository counters, refreshes loans without the network, then loads magazine issues
 * for the given product, in that order.
 */
package app.library

import app.access.EntitySource
import app.dispatch2.refreshLoans
import app.dispatch2.resetCounters
import app.dispatch2.MyLoansRepository

suspend fun SubscriptionViewModel.loadProduct(productId: String) {
    myLoansRepository.resetCounters()
    myLoansRepository.refreshLoans(EntitySource.ANY, force = false, viaNetwork = false)
    (myLoansRepository as MyLoansRepository).loadMagazineIssues(productId)
}
