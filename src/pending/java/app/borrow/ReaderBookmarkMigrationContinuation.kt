@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import android.content.Context
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.BookmarksDatabaseHolder
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep41_42_ReaderBookmarkMigration
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for convertBookmarks. appContext and step are kept across suspensions, along with the
 * label and the last resume value.
 */
internal class ReaderBookmarkMigrationContinuation(
    val migration: MigrationStep41_42_ReaderBookmarkMigration,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var appContext: Context? = null
    var step: BookmarksDatabaseHolder? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flag the continuation as resumed so the migration reuses it
        this.label = this.label or Integer.MIN_VALUE
        return migration.convertBookmarks(null, this)
    }
}
