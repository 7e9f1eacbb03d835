/*
 * Captures a key and a timestamp and, when invoked on a StringLongMapBuilder, writes them into it
 * through putLongValue, returning Unit.
 */
package app.account

import app.proto.StringLongMapBuilder
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

internal class BalloonTipUpdater(
    internal val key: String,
    internal val timestamp: Long
) : Lambda<Unit>(1), Function1<StringLongMapBuilder, Unit> {
    override fun invoke(builder: StringLongMapBuilder) {
        builder.putLongValue(timestamp, key)
    }
}
