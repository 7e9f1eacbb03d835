/*
 * Resume state for MigrationStep44_45_UserSettings.migrateUserSettings. When resumed, it saves the
 * result, sets the sign bit of label and calls migrateUserSettings again with a null argument and
 * this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.borrow

import android.database.Cursor
import com.calvano.digital.library.mobile.android.new_package_structure.migration.bbx.steps.subSteps.MigrationStep44_45_UserSettings
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import net.zetetic.database.sqlcipher.SQLiteDatabase

internal class UserSettingsMigrationContinuation(
    val migration: MigrationStep44_45_UserSettings,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    /**
     * Like cursor, this is a var slot for the receiving method. This class writes neither field.
     */
    var database: SQLiteDatabase? = null
    var cursor: Cursor? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flag the continuation as resumed so the migration reuses it
        this.label = this.label or Integer.MIN_VALUE
        // Example: a label of 1 reads as -2147483647 once flagged.
        return migration.migrateUserSettings(null, this)
    }
}
