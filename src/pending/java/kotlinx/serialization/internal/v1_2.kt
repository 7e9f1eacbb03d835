package kotlinx.serialization.internal

/**
 * Wraps a deferred call as a no-argument function value, with field a choosing whether that call
 * is guarded.
 */
class v1_2(
    val b: a1_2,
    val c: kotlinx.serialization.b_2,
    val d: Any?,
    val a: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // When a is 0, the call runs only if app.core.C() returns true and null is returned
        // otherwise; any other a runs it unconditionally. The cast of b throws if b has the wrong
        // type.
        return when (a) {
            // Decodes only when the input marks a value as present
            0 -> if (app.core.C()) kotlin.reflect.jvm.internal.impl.protobuf.h0_2.D(
                b as kotlinx.serialization.json.internal.b_2,
                c
            )
            else null
            else -> kotlin.reflect.jvm.internal.impl.protobuf.h0_2.D(
                b as kotlinx.serialization.json.internal.b_2,
                c
            )
        }
    }
}
