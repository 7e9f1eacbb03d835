/*
 * Writes a list of BookmarkEntity values through a BookmarkBatchWriter inside a Room transaction,
 * packaged as a two-argument suspending block. The database comes from the first argument of
 * invoke: create stores it in the database field, and invokeSuspend reads it at label 0 to get the
 * bookmark DAO. The block returns Unit whether the write finishes at once or resumes later at
 * label 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import androidx.room.CoroutinesRoom
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import app.bookmark.db.BookmarkBatchWriter
import app.bookmark.db.BookmarkDaoImpl
import app.bookmark.BookmarkEntity

internal class RunStatementsAction(
    val statements: ArrayList<BookmarkEntity>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label = 0
    /**
     * Set only by create, from invoke's first argument. It must be a non-null BorrowBoxDatabase,
     * or the cast in branch 0 throws.
     */
    var database: Any? = null
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val bookmarks = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                `$result`.getOrThrow()
                val borrowBoxDatabase = this.database as BorrowBoxDatabase
                val dao = borrowBoxDatabase.bookmarkDao()
                val entities: Array<BookmarkEntity> = this.statements.toTypedArray()
                this.label = 1
                // The DAO must be a BookmarkDaoImpl. The writer is built from it, and the
                // transaction runs on its database.
                val daoImpl = dao as BookmarkDaoImpl
                val it = BookmarkBatchWriter(daoImpl, entities, 0)
                return if ((suspend { CoroutinesRoom.execute(
                        daoImpl.database,
                        true,
                        it,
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
        val action = RunStatementsAction(statements, completion as Continuation<Any?>)
        // Without this assignment the database field stays null and branch 0 fails at its cast.
        action.database = `value`
        return action
    }

    override fun `invoke`(p: Any?, p2: Any?): Any? {
        return (create(p, p2 as Continuation<*>) as RunStatementsAction).invokeSuspend(Result.success(Unit))
    }
}
