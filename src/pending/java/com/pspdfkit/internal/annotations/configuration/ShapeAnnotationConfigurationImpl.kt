/*
 * Shape configuration that answers every query from the given property map via inherited
 * accessors.
 */
package com.pspdfkit.internal.annotations.configuration

import com.pspdfkit.annotations.configuration.ShapeAnnotationConfiguration

internal class ShapeAnnotationConfigurationImpl(properties: AnnotationConfigurationMap) :
    AnnotationConfigurationAccessors(properties), ShapeAnnotationConfiguration
