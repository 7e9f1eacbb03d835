package app.epub

/**
 * A setting that is on or off, such as following the system brightness.
 */
class BrightnessSetting(
    val onValue: String,
    val offValue: String,
    @JvmField var value: Boolean,
    ref: String,
    key: String
) : UserProperty(ref, key) {
    override fun toString(): String = if (value) onValue else offValue
}
