package com.pspdfkit.internal.contentediting.configuration

/**
 * A key for storing the configuration while editing content. Provides a type-safe method of getting and setting config
 * properties.
 */
internal class ContentEditingConfigurationKey<T> {
    /**
     * Unchecked because T is erased; it holds as long as values are stored only through the
     * matching typed key.
     */
    inline fun cast(obj: Any): T = obj as T

    /**
     * Keys compare by identity, so each instance is a distinct entry.
     */
    companion object {
        /**
         * Whether the custom color picker is enabled.
         */
        @JvmField
        val CUSTOM_COLOR_PICKER_ENABLED = ContentEditingConfigurationKey<Boolean>()

        @JvmField
        val DEFAULT_FILL_COLOR = ContentEditingConfigurationKey<Int>()

        @JvmField
        val AVAILABLE_FILL_COLORS = ContentEditingConfigurationKey<List<Int>>()
    }
}
