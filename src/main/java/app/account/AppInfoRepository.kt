package app.account

import app.data.Identity
import app.settings3.AppPreferences
import app.settings3.AppPreferencesBuilder
import app.settings3.KnownUser

/**
 * App-wide stored state shared by every user: the known users (who signed in last) and the common
 * preferences (version markers, notification channels, dialogs already shown).
 */
interface AppInfoRepository {
    fun indexOfUser(users: List<KnownUser>, identity: Identity): Int

    suspend fun getKnownUsers(): List<Identity>

    suspend fun getLatestUser(): Identity?

    suspend fun getLastUpdateTime(): Long

    suspend fun getNfcValue(): String

    suspend fun getPreviousAppStartVersion(): String

    suspend fun getWebviewVersion(): String

    suspend fun needsVersionMigration(): Boolean

    suspend fun getStringValue(channelId: String): Boolean

    suspend fun getUsersList(): Boolean

    suspend fun getCount(): Boolean

    suspend fun updateData(block: (AppPreferencesBuilder) -> Unit)

    suspend fun readData(): AppPreferences

    /** Records user as known, active at timestamp. */
    suspend fun upsert(user: Identity, timestamp: Long)

    suspend fun remove(user: Identity)

    /** Forgets every known user. */
    suspend fun reset()
}
