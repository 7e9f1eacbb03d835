/*
 * Suspending action whose run does no work and always returns true.
 */
package app.pdf.coroutines

class ReaderAlwaysTrueAction {
    suspend fun run(): Boolean {
        return true
    }
}
