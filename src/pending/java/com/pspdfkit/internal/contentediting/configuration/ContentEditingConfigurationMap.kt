package com.pspdfkit.internal.contentediting.configuration

import java.util.HashMap

/**
 * Class for storing the configuration while editing content. Provides a type-safe method of getting and setting config
 * properties.
 */
internal class ContentEditingConfigurationMap {
    /**
     * Values are typed only by their key; put returns this so calls chain.
     */
    private val properties = HashMap<ContentEditingConfigurationKey<*>, Any>()

    fun <T> put(key: ContentEditingConfigurationKey<T>, value: T): ContentEditingConfigurationMap {
        properties[key] = value as Any
        return this
    }

    /**
     * Returns defaultValue when the key is absent or maps to null.
     */
    operator fun <T> get(key: ContentEditingConfigurationKey<T>, defaultValue: T): T =
        properties[key]?.let { key.cast(it) } ?: defaultValue

    operator fun <T> get(key: ContentEditingConfigurationKey<T>): T? =
        properties[key]?.let { key.cast(it) }
}
