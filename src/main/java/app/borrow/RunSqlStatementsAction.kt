/*
 * Runs a DatabaseTask2 over a list of PrintAssetEntity values in a Room transaction, packaged as a
 * two-argument suspending block whose result is the task's result. The holder arrives typed as
 * DatabaseSupplier but is cast to RoomDownloadStore, because both the task and the database it
 * runs on come from that type. invoke starts a new instance at label 0, and label 1 handles the
 * resumed case.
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

internal class RunSqlStatementsAction(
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
                // A holder of any other DatabaseSupplier type throws ClassCastException here.
                val roomDownloadStore = holder as RoomDownloadStore
                val transaction = DatabaseTask2(roomDownloadStore, sql, 9)
                val result = (suspend { CoroutinesRoom.execute(
                    roomDownloadStore.database,
                    true,
                    transaction,
                ) }).startCoroutineUninterceptedOrReturn(this)
                // The marker is passed up unchanged while the transaction is pending. Otherwise
                // the task's value is returned directly.
                return if (result === bookmarks) bookmarks else result
            }

            1 -> {
                `$result`.getOrThrow()
                // Returns the value the resumed transaction produced, or rethrows its failure.
                return `$result`.getOrThrow()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> {
        return RunSqlStatementsAction(holder, statements, completion as Continuation<Any?>)
    }

    override fun `invoke`(p: Any?, p2: Any?): Any? {
        return (create(p, p2 as Continuation<*>) as RunSqlStatementsAction).invokeSuspend(Result.success(Unit))
    }
}
