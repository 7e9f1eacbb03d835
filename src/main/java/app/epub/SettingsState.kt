package app.epub

import java.io.Serializable

/**
 * The reader settings of one book: the properties the pages are styled with.
 */
class SettingsState : Serializable {
    val properties: MutableList<UserProperty> = mutableListOf()

    fun addToggle(valueOn: String, valueOff: String, rsRef: String, key: String, defaultValue: Boolean) {
        properties.add(BrightnessSetting(valueOn, valueOff, defaultValue, rsRef, key))
    }

    fun addSlider(value: Float, from: Float, to: Float, step: Float, name: String, rsRef: String, key: String) {
        properties.add(FloatProperty(value, from, to, step, name, rsRef, key))
    }

    fun addSelector(index: Int, values: List<String>, rsRef: String, key: String) {
        properties.add(AppearanceSettings(index, values, rsRef, key))
    }

    /**
     * Throws when no property has this ref.
     */
    fun getByRef(ref: String): UserProperty = properties.first { it.ref == ref }
}
