package com.pspdfkit.internal.annotations.configuration

import com.pspdfkit.annotations.configuration.StampAnnotationConfiguration

/**
 * Stamp configuration reading picker items and other values from the property map.
 */
internal class StampAnnotationConfigurationImpl(properties: AnnotationConfigurationMap) : AnnotationConfigurationAccessors(properties), StampAnnotationConfiguration
