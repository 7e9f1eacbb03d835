/*
 * Five shared instances, each applying one fixed edit to a SettingsBuilder, picked by the mode
 * given at construction.
 */
package app.player.util

import app.proto.SettingsBuilder

internal class UserSettingUpdater(private val mode: Int) :
    (SettingsBuilder) -> Unit {

    companion object {
        @JvmField
        val INCREMENT_COUNT: UserSettingUpdater = UserSettingUpdater(0)
        @JvmField
        val DISABLE: UserSettingUpdater = UserSettingUpdater(1)
        @JvmField
        val CLEAR: UserSettingUpdater = UserSettingUpdater(2)
        @JvmField
        val ENABLE: UserSettingUpdater = UserSettingUpdater(3)
        @JvmField
        val SHOW: UserSettingUpdater = UserSettingUpdater(4)
    }

    override fun invoke(builder: SettingsBuilder) {
        // Any mode above 3, not only SHOW's 4, sets visible to true.
        when (mode) {
            // Reads count and writes count + 1 into limit, so count 4 gives limit 5. Count itself
            // is left unchanged.
            0 -> builder.setLimit(builder.count + 1)
            1 -> builder.setEnabled(false)
            2 -> builder.clearSettings()
            3 -> builder.setEnabled(true)
            else -> builder.setVisible(true)
        }
    }
}
