/*
 * Runs the content asset migration as three suspending steps in a fixed order: count, then delete,
 * then migrate. Each step receives the SQLiteDatabase currently in holder.element and the
 * BorrowBoxDatabase passed as invoke's first argument. label records which step is in flight, so a
 * step that suspends resumes this runner at the next step instead of starting over. The database
 * field carries the BorrowBoxDatabase across suspensions and is cleared before the last step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep44_45_ContentAssetMigration
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import kotlin.ResultKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import net.zetetic.database.sqlcipher.SQLiteDatabase

internal class ContentAssetMigrationRunner(
    val migration: MigrationStep44_45_ContentAssetMigration,
    val holder: Ref.ObjectRef<*>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    var label = 0
    var database: Any? = null
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val bookmarks = COROUTINE_SUSPENDED
        // Example: resuming with label 2 after delete suspended skips both the count and the
        // delete and goes straight to migrate.
        val state = this.label
        val borrowBoxDatabase: BorrowBoxDatabase?
        // Runs count, delete and migrate in order, resuming after whichever step suspended
        when (state) {
            0 -> {
                ResultKt.throwOnFailure(`$result`)
                borrowBoxDatabase = this.database as BorrowBoxDatabase?
                this.database = borrowBoxDatabase
                this.label = 1
                // holder.element is read fresh at each step, and the nullable cast lets a null
                // element through to the migration.
                if (migration.countContentAssets(holder.element as SQLiteDatabase?, borrowBoxDatabase, this) === bookmarks) {
                    return bookmarks
                }
            }

            // Label 1 means count finished after suspending, and label 2 means delete did. Both
            // reload the database from the field, then fall through to the code below.
            1, 2 -> {
                borrowBoxDatabase = this.database as BorrowBoxDatabase?
                ResultKt.throwOnFailure(`$result`)
            }

            3 -> {
                ResultKt.throwOnFailure(`$result`)
                return Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Skipped only when delete is the step that just resumed, so delete never runs twice.
        if (state != 2) {
            this.database = borrowBoxDatabase
            this.label = 2
            if (migration.deleteContentAssets(holder.element as SQLiteDatabase?, borrowBoxDatabase, this) === bookmarks) {
                return bookmarks
            }
        }
        // Cleared before the final step because nothing after migrate reads it.
        this.database = null
        this.label = 3
        return if (migration.migrateContentAssets(holder.element as SQLiteDatabase?, borrowBoxDatabase, this) === bookmarks) {
            bookmarks
        } else {
            Unit
        }
    }

    override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> {
        val runner = ContentAssetMigrationRunner(migration, holder, completion as Continuation<Any?>)
        // Without this assignment, branch 0 would pass a null BorrowBoxDatabase to every step.
        runner.database = `value`
        return runner
    }

    override fun `invoke`(p: Any?, p2: Any?): Any? {
        return (create(p, p2 as Continuation<*>) as ContentAssetMigrationRunner).invokeSuspend(Result.success(Unit))
    }
}
