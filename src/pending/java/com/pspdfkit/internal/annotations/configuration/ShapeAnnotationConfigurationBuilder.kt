/*
 * Builds shape annotation configurations through a context-aware base builder that supports color,
 * thickness, border style, fill color, note and alpha. The inherited setters fill the properties
 * map, and build wraps that map.
 */
package com.pspdfkit.internal.annotations.configuration

import android.content.Context

import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.configuration.ShapeAnnotationConfiguration
import com.pspdfkit.ui.special_mode.controller.AnnotationTool

internal class ShapeAnnotationConfigurationBuilder(
    context: Context,
    annotationTool: AnnotationTool,
) : AnnotationConfigurationBuilderWithContext<ShapeAnnotationConfiguration.Builder>(
    context = context,
    annotationTool = annotationTool,
    AnnotationProperty.COLOR,
    AnnotationProperty.THICKNESS,
    AnnotationProperty.BORDER_STYLE,
    AnnotationProperty.FILL_COLOR,
    AnnotationProperty.ANNOTATION_NOTE,
    AnnotationProperty.ANNOTATION_ALPHA,
),
    ShapeAnnotationConfiguration.Builder {

    override fun build(): ShapeAnnotationConfiguration {
        // This step runs before wrapping, so the configuration sees whatever it leaves in
        // properties.
        prepareForBuild()

        return ShapeAnnotationConfigurationImpl(properties)
    }
}
