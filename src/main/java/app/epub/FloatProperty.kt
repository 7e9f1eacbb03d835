package app.epub

/**
 * A setting moved in steps between two bounds, such as the font size; suffix is its unit.
 */
class FloatProperty(
    @JvmField var value: Float,
    val min: Float,
    val max: Float,
    val step: Float,
    val suffix: String,
    ref: String,
    key: String
) : UserProperty(ref, key) {

    fun canIncrease(): Boolean = value + step <= max

    fun canDecrease(): Boolean = value - step >= min

    fun increase() {
        if (canIncrease()) value += step
    }

    fun decrease() {
        if (canDecrease()) value -= step
    }

    override fun toString(): String = "$value$suffix"
}
