/*
 * Callable Boolean wrapping an Int; the companion keeps shared instances built with 0 and 1.
 */
package app.common

/**
 * Supplier that answers `false` for every variant.
 */
class FalseSupplier(
    val input: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Both branches yield false, so input never changes the result.
        if (input == 0) {
            return false
        } else {
            return false
        }
    }

    companion object {
        val FALSE_ZERO = FalseSupplier(0)
        val FALSE_ONE = FalseSupplier(1)
    }
}
