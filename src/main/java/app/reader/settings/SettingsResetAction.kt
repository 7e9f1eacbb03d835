/*
 * Wraps an action to run after settings are saved. It re-announces the font properties when the
 * theme changed; in every other case it does nothing and returns Unit.
 */
package app.reader.settings

import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings

/**
 * The constructor fixes the mode. Mode 0 re-announces the font properties.
 */
class SettingsResetAction private constructor(
    private val mode: Int,
    private val param1: Boolean,
    private val param2: Any
) : () -> Any {

    constructor(
        themeChanged: Boolean,
        settings: UserSettings
    ) : this(
        mode = 0,
        param1 = themeChanged,
        param2 = settings
    )

    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                if (param1) {
                    // The cast holds because the only public constructor fixes mode 0 with a
                    // UserSettings as param2.
                    val settings = param2 as UserSettings
                    settings.onPropertyChanged("fontOverride")
                    settings.onPropertyChanged("fontFamily")
                }
                Unit
            }
            else -> Unit
        }
    }
}
