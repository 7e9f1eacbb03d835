package app.epub

/**
 * A setting chosen from a list of values, such as the theme or the font family; value is the
 * index of the chosen one.
 */
class AppearanceSettings(
    @JvmField var value: Int,
    val values: List<String>,
    ref: String,
    key: String
) : UserProperty(ref, key) {
    override fun toString(): String = values[value]
}
