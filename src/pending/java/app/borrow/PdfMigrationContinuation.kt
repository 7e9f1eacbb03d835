/*
 * Continuation for MigrationStep41_42_PDFBookmarkMigration.migratePdfBookmarks. On resume it saves
 * the result, flags label with the sign bit and re-enters migratePdfBookmarks with a null argument
 * and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep41_42_PDFBookmarkMigration
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PdfMigrationContinuation(
    val migration: MigrationStep41_42_PDFBookmarkMigration,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flag the continuation as resumed so the migration reuses it
        this.label = this.label or Integer.MIN_VALUE
        // Example: label 1 reads as -2147483647 after the flag.
        return migration.migratePdfBookmarks(null, this)
    }
}
