/*
 * Writes a list of PrintAssetEntity values through a DatabaseTask2 with the constant 9, inside a
 * Room transaction. It is packaged as a two-argument suspending block. The DatabaseSupplier it is
 * given is cast to RoomDownloadStore, which supplies both the task's target and the database. The
 * block yields the task's result either directly or, after a suspension, through branch 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import androidx.room.CoroutinesRoom
import app.db.DatabaseSupplier
import app.db.RoomDownloadStore
import app.asset.PrintAssetEntity
import app.cache.tasks.DatabaseTask2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class RunSqlStatementsBlock(
    val holder: DatabaseSupplier,
    val statements: List<PrintAssetEntity>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label = 0
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val bookmarks = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                `$result`.getOrThrow()
                val sql: Array<PrintAssetEntity> = statements.toTypedArray()
                this.label = 1
                // Throws ClassCastException if holder is not a RoomDownloadStore.
                val store = holder as RoomDownloadStore
                val transaction = DatabaseTask2(store, sql, 9)
                val it = (suspend { CoroutinesRoom.execute(
                    store.database,
                    true,
                    transaction,
                ) }).startCoroutineUninterceptedOrReturn(this)
                // When it suspended, this block is resumed later with label 1 and returns the
                // value from there.
                return if (it === bookmarks) bookmarks else it
            }

            1 -> {
                `$result`.getOrThrow()
                // Passes the resumed value through as the block's result, or rethrows if it is a
                // failure.
                return `$result`.getOrThrow()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> {
        return RunSqlStatementsBlock(holder, statements, completion as Continuation<Any?>)
    }

    override fun `invoke`(p: Any?, p2: Any?): Any? {
        return (create(p, p2 as Continuation<*>) as RunSqlStatementsBlock).invokeSuspend(Result.success(Unit))
    }
}
