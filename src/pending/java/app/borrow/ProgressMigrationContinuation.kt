@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import android.content.Context
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep44_45_Progress
import com.google.gson.m_2
import app.flow.ProgressStore
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for migrateProgress. The iterator is kept between suspensions so its position is
 * not lost. appContext, store and gson are kept with it.
 */
internal class ProgressMigrationContinuation(
    val migration: MigrationStep44_45_Progress,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var appContext: Context? = null
    var store: ProgressStore? = null
    var gson: m_2? = null
    var iterator: Iterator<*>? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flag the continuation as resumed so the migration reuses it
        this.label = this.label or Integer.MIN_VALUE
        return migration.migrateProgress(null, this)
    }
}
