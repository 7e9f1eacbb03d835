/*
 * Predicate object whose invoke returns true on every call.
 */
package app.sync2

internal object AlwaysTruePredicate : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
