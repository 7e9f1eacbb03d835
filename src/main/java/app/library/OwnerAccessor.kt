/*
 * Returns the repository's credits by format, read again on every invocation.
 */
package app.library

import app.dispatch2.MyLoansRepository

class OwnerAccessor(
    private val owner: SubscriptionViewModel
) : () -> Any? {
    override fun invoke(): Any? {
        return (owner.myLoansRepository as MyLoansRepository).creditsByFormat
    }
}
