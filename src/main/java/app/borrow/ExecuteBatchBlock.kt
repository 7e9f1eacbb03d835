/*
 * Writes a list of ReaderSettingsEntity values to the database inside a Room transaction, packaged
 * as a two-argument suspending block. invoke makes a fresh instance through create and runs its
 * invokeSuspend. The label field then picks the branch: 0 starts the write and 1 finishes after a
 * write that suspended. The write is a DatabaseTask2 built from store, an array of the entities
 * and the constant 22.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import androidx.room.CoroutinesRoom
import app.cache.tasks.DatabaseTask2
import app.settings.dao.RoomDaoHolderSeven
import app.settings.model.ReaderSettingsEntity
import java.util.Arrays
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class ExecuteBatchBlock(
    val store: RoomDaoHolderSeven,
    val statements: List<ReaderSettingsEntity>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Holds the step: 0 before the write starts and 1 once Room has it. Any other value throws.
     */
    var label = 0
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val bookmarks = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                `$result`.getOrThrow()
                val entities: Array<ReaderSettingsEntity> = statements.toTypedArray()
                val copy = Arrays.copyOf(entities, entities.size)
                // This is set before the call. If the write suspends and later resumes this block,
                // invokeSuspend then takes branch 1 instead of starting a second write.
                this.label = 1
                val writer = DatabaseTask2(store, copy, 22)
                // The true argument asks Room to run the task in a transaction. Any return other
                // than COROUTINE_SUSPENDED means the write finished at once.
                return if ((suspend { CoroutinesRoom.execute(
                        store.database,
                        true,
                        writer,
                    ) }).startCoroutineUninterceptedOrReturn(this) === bookmarks
                ) {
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
        return ExecuteBatchBlock(store, statements, completion as Continuation<Any?>)
    }

    override fun `invoke`(p: Any?, p2: Any?): Any? {
        return (create(p, p2 as Continuation<*>) as ExecuteBatchBlock).invokeSuspend(Result.success(Unit))
    }
}
