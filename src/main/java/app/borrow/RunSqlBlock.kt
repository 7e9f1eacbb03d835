/*
 * Runs a DatabaseTask2 inside a Room transaction, packaged as a two-argument suspending block. The
 * task is built from a TrackAssetDao, an array of TrackAssetEntity values and the constant 7. This
 * block returns the task's own result, not Unit, whether the write finishes at once or after a
 * suspension. invoke always starts a new instance at label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import androidx.room.CoroutinesRoom
import app.db.TrackAssetDao
import app.asset.TrackAssetEntity
import app.cache.tasks.DatabaseTask2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class RunSqlBlock(
    val dao: TrackAssetDao,
    val statements: List<TrackAssetEntity>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label = 0
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val bookmarks = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                `$result`.getOrThrow()
                val it: Array<TrackAssetEntity> = statements.toTypedArray()
                this.label = 1
                val transaction = DatabaseTask2(dao, it, 7)
                val result = (suspend { CoroutinesRoom.execute(
                    dao.database,
                    true,
                    transaction,
                ) }).startCoroutineUninterceptedOrReturn(this)
                // COROUTINE_SUSPENDED goes back up so the caller waits. Any other value is the
                // finished result.
                return if (result === bookmarks) bookmarks else result
            }

            1 -> {
                `$result`.getOrThrow()
                // On resume, the value Room produced becomes this block's result. A failed result
                // is rethrown instead.
                return `$result`.getOrThrow()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> {
        return RunSqlBlock(dao, statements, completion as Continuation<Any?>)
    }

    override fun `invoke`(p: Any?, p2: Any?): Any? {
        return (create(p, p2 as Continuation<*>) as RunSqlBlock).invokeSuspend(Result.success(Unit))
    }
}
