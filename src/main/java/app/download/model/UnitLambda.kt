/*
 * A shared no-argument function object that does nothing when invoked.
 */
package app.download.model

internal object UnitLambda: Function0<Unit> {
    override fun invoke() {
    }

}
