package com.pspdfkit.internal.annotations.configuration

/**
 * Map for storing annotation configuration properties.
 *
 * The type of the value stored in this map is determined by the key used to access it.
 *
 * This map is mutable and can be changed after its creation, but all operations are not thread-safe.
 */
internal class AnnotationConfigurationMap {

    /**
     * Internal storage of the annotation configuration properties.
     */
    private val properties = HashMap<AnnotationConfigurationKey<*>, Any>()

    /**
     * Gets configuration value for the given property key, or returns default value
     * if the map doesn't contain resolved value.
     */
    operator fun <T> get(key: AnnotationConfigurationKey<T>, defaultValue: T): T {
        // Because stored values are never null, defaultValue is returned only when the key is
        // absent.
        return properties[key]?.let { key.cast(it) } ?: defaultValue
    }

    /**
     * Gets configuration value for the given property key, or returns null
     * if the map doesn't contain resolved value.
     */
    operator fun <T> get(key: AnnotationConfigurationKey<T>): T? {
        return properties[key]?.let { key.cast(it) }
    }

    /**
     * Sets configuration value for the given property key and returns this instance.
     */
    fun <T> put(key: AnnotationConfigurationKey<T>, value: T): AnnotationConfigurationMap {
        // The cast to Any throws on a null value before anything is stored, so the map never holds
        // null.
        properties[key] = value as Any
        // Returning this lets several puts be chained.
        return this
    }
}
