/*
 * Coroutine body that takes the MyLoans entity out of a SingletonResult. It hands that entity's
 * loan list to repository.queueMissingLoanInformation on Dispatchers.IO. Label 0 starts the work
 * and label 1 marks the resume after withContext. Whether the work finishes at once or after a
 * suspension, the body completes with Unit, and the value returned by queueMissingLoanInformation
 * is dropped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import app.access.SingletonResult
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans
import kotlin.ResultKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Passes the loans in loansHolder to LoanAvailabilityFilter through withContext, then completes with
 * Unit.
 */
internal class LoansFetcher(
    private val repository: MyLoansRepository,
    private val loansHolder: SingletonResult?,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * 0 before the first run; 1 once the IO call has been started.
     */
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> =
        LoansFetcher(this.repository, this.loansHolder, completion as Continuation<Any?>)

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as LoansFetcher).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(value: Result<Any?>): Any? {
        val v1 = Unit
        val currentCoroutine = this.label
        if (currentCoroutine != 0) {
            // The only valid labels are 0 (start) and 1 (resumed after withContext).
            if (currentCoroutine != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // A failure from the IO call arrives here and is rethrown; otherwise the method falls
            // through to return Unit.
            ResultKt.throwOnFailure(value)
        } else {
            ResultKt.throwOnFailure(value)
            // A null holder or a null entity gives null records, and that null is still passed to
            // queueMissingLoanInformation.
            val loansTypeEntity =
                loansHolder
                    ?.entity as MyLoans?
            val records: List<LoanInfo>? =
                loansTypeEntity?.loans
            // Set before starting the call so that, if it suspends, the resume enters the label-1
            // branch.
            this.label = 1
            val key = MyLoansRepository.TAG
            // The wrapper is started directly on this continuation without dispatching;
            // withContext then moves queueMissingLoanInformation to Dispatchers.IO.
            val outcome = (suspend { withContext(
                kotlinx.coroutines.Dispatchers.IO,
                { repository.queueMissingLoanInformation(
                    records
                ) },
                ) }).startCoroutineUninterceptedOrReturn(this
            )
            // Only the suspension marker is passed up; a value that is ready at once is dropped,
            // and Unit is returned below.
            if (outcome === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return v1
    }
}
