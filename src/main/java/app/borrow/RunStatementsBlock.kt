/*
 * Saves a list of BookmarkEntity values in one Room transaction through a BookmarkBatchWriter,
 * returning Unit. It is packaged as a two-argument suspending block. The target database is not
 * captured at construction. It arrives as the first argument of invoke, which create copies into
 * the database field before invokeSuspend runs. Label 0 reads that field, fetches the bookmark DAO
 * and starts the write, and label 1 completes it after a suspension.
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

internal class RunStatementsBlock(
    val statements: ArrayList<BookmarkEntity>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label = 0
    /**
     * Filled in by create from invoke's value argument. Branch 0 casts it to BorrowBoxDatabase, so
     * null or another type throws there.
     */
    var database: Any? = null
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val bookmarks = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                `$result`.getOrThrow()
                val borrowBoxDatabase = this.database as BorrowBoxDatabase
                val dao = borrowBoxDatabase.bookmarkDao()
                val array: Array<BookmarkEntity> = this.statements.toTypedArray()
                this.label = 1
                // Throws ClassCastException if bookmarkDao returns anything but a BookmarkDaoImpl.
                val daoImpl = dao as BookmarkDaoImpl
                val transaction = BookmarkBatchWriter(daoImpl, array, 0)
                return if ((suspend { CoroutinesRoom.execute(
                        daoImpl.database,
                        true,
                        transaction,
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
        val block = RunStatementsBlock(statements, completion as Continuation<Any?>)
        // The value handed to invoke becomes the database this block writes to.
        block.database = `value`
        return block
    }

    override fun `invoke`(p: Any?, p2: Any?): Any? {
        return (create(p, p2 as Continuation<*>) as RunStatementsBlock).invokeSuspend(Result.success(Unit))
    }
}
