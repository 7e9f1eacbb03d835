/*
 * Holds the viewer settings a user can change, namely scroll direction and mode, page layout,
 * theme and screen timeout, along with the set of settings menu entries to display. The object is
 * mutable and Serializable. fromConfiguration seeds it from an activity configuration, and copy
 * makes an independent instance.
 */
package com.pspdfkit.ui.settings

import androidx.compose.runtime.internal.StabilityInferred
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.configuration.page.PageLayoutMode
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.configuration.page.PageScrollMode
import com.pspdfkit.configuration.settings.SettingsMenuItemType
import com.pspdfkit.configuration.theming.ThemeMode
import java.io.Serializable
import java.util.EnumSet

/**
 * The user facing settings options.
 */
@StabilityInferred(parameters = 0)
open class SettingsOptions(
    var scrollDirection: PageScrollDirection,
    var scrollMode: PageScrollMode,
    var layoutMode: PageLayoutMode,
    var themeMode: ThemeMode,
    var screenTimeoutMillis: Long,
    /**
     * The options that are displayed for the user to configure.
     */
    val visibleItems: EnumSet<SettingsMenuItemType>
) : Serializable {

    /**
     * Clones the EnumSet so that adding or removing visible items on the copy leaves the
     * original's set untouched; the remaining fields are enums or a Long, so copying them directly
     * is enough.
     */
    fun copy() = SettingsOptions(scrollDirection, scrollMode, layoutMode, themeMode, screenTimeoutMillis, visibleItems.clone())

    companion object {
        // The screen timeout is supplied by the caller, while every other value is read from the
        // configuration.
        fun fromConfiguration(config: PdfActivityConfiguration, screenTimeout: Long): SettingsOptions {
            return SettingsOptions(
                scrollDirection = config.configuration.scrollDirection,
                scrollMode = config.configuration.scrollMode,
                layoutMode = config.configuration.layoutMode,
                themeMode = config.configuration.themeMode,
                screenTimeoutMillis = screenTimeout,
                visibleItems = config.settingsMenuItemShown
            )
        }
    }
}
