/*
 * Builds stamp annotation configurations that support the note property and the list of stamps
 * offered in the picker. The context is used only to load default picker items.
 */
package com.pspdfkit.internal.annotations.configuration

import android.content.Context

import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.configuration.StampAnnotationConfiguration
import com.pspdfkit.annotations.stamps.StampPickerItem

import java.util.ArrayList

internal class StampAnnotationConfigurationBuilder(private val context: Context) : AnnotationConfigurationBuilder<StampAnnotationConfiguration.Builder>(
    AnnotationProperty.ANNOTATION_NOTE,
),
    StampAnnotationConfiguration.Builder {

    override fun build(): StampAnnotationConfiguration {
        // Fall back to the default stamp picker items when none were set.
        if (properties.get<List<StampPickerItem>>(AnnotationConfigurationKey.STAMP_PICKER_ITEMS) == null) {
            // The defaults go into the builder's own map, so later builds reuse them until
            // setAvailableStampPickerItems replaces them.
            properties.put(AnnotationConfigurationKey.STAMP_PICKER_ITEMS, StampPickerItem.getDefaultStampPickerItems(context))
        }

        return StampAnnotationConfigurationImpl(properties)
    }

    override fun setAvailableStampPickerItems(
        stampPickerItems: List<StampPickerItem>,
    ): StampAnnotationConfiguration.Builder {
        // Copying keeps later changes to the caller's list out of this configuration.
        properties.put(AnnotationConfigurationKey.STAMP_PICKER_ITEMS, ArrayList(stampPickerItems))
        return getThis()
    }
}
