/*
 * Saves one Progress value through ProgressRepositoryImpl.upsertProgress, packaged as a
 * two-argument suspending block that returns Unit. store and progress are captured at construction
 * and copied by create. The value argument of invoke is ignored. Label 0 starts the save and label
 * 1 finishes it after a suspension, rethrowing any failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import app.flow.ProgressStore
import app.flow.ProgressRepositoryImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class SaveProgressBlock(
    val store: ProgressStore?,
    val progress: Progress?,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label = 0
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val bookmarks = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                `$result`.getOrThrow()
                // Set before the save starts, so a save that suspends and resumes re-enters at
                // branch 1.
                this.label = 1
                // Throws if store is null or not a ProgressRepositoryImpl, or progress is null.
                val obj = store as ProgressRepositoryImpl
                val obj2 = progress
                // Unit is returned when the upsert completes without suspending. Otherwise the
                // suspension marker tells the caller to wait.
                return if ((suspend { obj.upsertProgress(obj2!!) }).startCoroutineUninterceptedOrReturn(this) === bookmarks) {
                    bookmarks
                } else {
                    Unit
                }
            }

            1 -> {
                `$result`.getOrThrow()
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each invoke gets a new block, so label starts at 0 every run while the captured store
        // and progress are reused.
        return SaveProgressBlock(store, progress, completion as Continuation<Any?>)
    }

    override fun `invoke`(p: Any?, p2: Any?): Any? {
        return (create(p, p2 as Continuation<*>) as SaveProgressBlock).invokeSuspend(Result.success(Unit))
    }
}
