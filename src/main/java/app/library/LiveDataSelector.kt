/*
 * Returns one of four repository values picked by kind: 0 gives loan list, 1 loan items, 2
 * magazine summary, any other value loan history.
 */
package app.library

import app.dispatch2.MyLoansRepository

class LiveDataSelector(
    private val owner: SubscriptionViewModel,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        val repo = owner.myLoansRepository as MyLoansRepository
        return when (kind) {
            0 -> repo.loanList
            1 -> repo.loanItems
            2 -> repo.magazineSummary
            else -> repo.loanHistory
        }
    }
}
