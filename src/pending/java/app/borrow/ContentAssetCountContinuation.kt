/*
 * Holds resume state for MigrationStep44_45_ContentAssetMigration.countContentAssets. When it is
 * resumed, it stores the result, marks label and calls countContentAssets again with itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import android.database.Cursor
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep44_45_ContentAssetMigration
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ContentAssetCountContinuation(
    val migration: MigrationStep44_45_ContentAssetMigration,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var cursor: Cursor? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Kept for the re-entered method to read.
        this.result = result
        // Flag the continuation as resumed so the migration reuses it
        this.label = this.label or Integer.MIN_VALUE
        // Example: label 1 becomes -2147483647 after the flag, and its low bits still hold 1. Both
        // arguments are passed as null.
        return migration.countContentAssets(null, null, this)
    }
}
