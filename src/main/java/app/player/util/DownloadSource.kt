package app.player.util

import app.download3.AutoDownloadPolicy
import app.proto.SettingsBuilder

/**
 * The stored user settings as the loan, dialog and settings screens use them; SettingsRepository
 * holds them.
 */
interface DownloadSource {
    suspend fun updateSettings(transform: (SettingsBuilder) -> Unit)

    suspend fun setAutoDownloadPolicy(policy: AutoDownloadPolicy)

    /** True when borrow and reserve need no confirmation. */
    suspend fun hasLoanAccess(): Boolean

    suspend fun getAutomaticDownloadsLimit2(): String
}
