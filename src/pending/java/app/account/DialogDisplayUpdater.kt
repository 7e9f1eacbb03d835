package app.account

import app.proto.ContentWarningsBuilder
import app.settings3.AppPreferencesBuilder
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

/**
 * Mode 0 edits an AppPreferencesBuilder and returns it. Any other mode edits a
 * ContentWarningsBuilder and returns Unit.
 */
class DialogDisplayUpdater(
    internal val key: String,
    internal val value: Boolean,
    internal val mode: Int
) : Lambda<Any>(1), Function1<Any, Any> {
    /**
     * A p1 of the wrong type for the mode throws ClassCastException.
     */
    override fun invoke(p1: Any): Any = when (mode) {
        0 -> {
            val builder = p1 as AppPreferencesBuilder
            builder.putNotificationChannel(key, value)
            builder
        }

        else -> {
            val builder = p1 as ContentWarningsBuilder
            builder.putWarningShown(key, value)
            Unit
        }
    }
}
