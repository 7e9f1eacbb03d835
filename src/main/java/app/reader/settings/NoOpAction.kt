/*
 * Singleton () -> Unit whose invoke does nothing at all.
 */
package app.reader.settings

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
