package app.reader.settings

import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import kotlin.reflect.jvm.internal.impl.builtins.jvm.i_2
import kotlin.reflect.jvm.internal.impl.descriptors.d0_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.g0_2

/**
 * Each constructor fixes the mode. Mode 0 re-announces the font properties. Any other mode passes
 * param2 and param1 to i_2.
 */
class SettingsResetAction private constructor(
    private val mode: Int,
    private val param1: Boolean,
    private val param2: Any
) : () -> Any {

    constructor(
        arrayContext: g0_2
    ) : this(
        mode = 1,
        param1 = true,
        param2 = arrayContext
    )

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
                // The font properties are re-announced only when the caller reports that the theme
                // changed.
                if (param1) {
                    val settings = param2 as UserSettings
                    settings.onPropertyChanged("fontOverride")
                    settings.onPropertyChanged("fontFamily")
                }
                Unit
            }
            else -> i_2(param2 as d0_2, param1)
        }
    }
}
