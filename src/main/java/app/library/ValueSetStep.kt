/*
 * Stores in the holder whether the repository allows a loan for key.
 */
package app.library

import app.dispatch2.MyLoansRepository
import kotlin.jvm.internal.Ref

suspend fun SubscriptionViewModel.setLoanAllowed(holder: Ref.ObjectRef<Boolean?>, key: String) {
    holder.element = (myLoansRepository as MyLoansRepository).isLoanAllowed(key)
}
