/*
 * Applies SettingUpdateAction(true, 3) to the settings; the receiver must be a SettingsRepository,
 * or the cast throws.
 */
package app.changepassword

import app.player.util.DownloadSource
import app.player.util.SettingUpdateAction
import app.player.util.SettingsRepository

internal suspend fun DownloadSource.invokeRemoteCall() {
    (this as SettingsRepository).updateSettings { SettingUpdateAction(true, 3)(it) }
}
