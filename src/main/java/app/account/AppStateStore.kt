package app.account

import androidx.datastore.core.DataStore
import app.data.GuestIdentity
import app.data.Identity
import app.data.AnonymousIdentity
import app.data.NormalIdentity
import app.settings3.AppConfig
import app.settings3.AppConfigBuilder
import app.settings3.AppPreferences
import app.settings3.AppPreferencesBuilder
import app.settings3.KnownUser
import datastore.DataReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppStateStore(
        val dataStore: DataStore<AppConfig>
) : AppInfoRepository {

    /**
     * Returns -1 for AnonymousIdentity or when nothing matches. A guest matches the first user on its
     * site whose user id is unset or 0.
     */
    override fun indexOfUser(users: List<KnownUser>, identity: Identity) : Int {
        return when (identity) {
            is NormalIdentity -> users.indexOfFirst { it.site == identity.site && it.userId == identity.userId }
            is GuestIdentity -> users.indexOfFirst { it.site == identity.site && (!it.hasUserId() || it.userId == 0L) }
            is AnonymousIdentity -> -1
            else -> -1
        }
    }

    override suspend fun getKnownUsers() = readAppConfig()
            .knownUsersList
            .map { (it as KnownUser).toCredential() }

    // The user with the highest activity time, or null when no user is known
    override suspend fun getLatestUser() = readAppConfig()
            .knownUsersList
            .map { it as KnownUser }
            .maxByOrNull { it.lastActiveTime }
            ?.toCredential()

    override suspend fun getLastUpdateTime() = readData().lastCrashedTimestamp
    override suspend fun getNfcValue() = readData().nfcValue
    override suspend fun getPreviousAppStartVersion() = readData().previousAppStartVersion
    override suspend fun getWebviewVersion() = readData().webviewVersion

    override suspend fun needsVersionMigration(): Boolean {
        // Returns true only when the stored start version differs, and writes the marker before
        // returning, so later calls return false.
        if (getPreviousAppStartVersion() == "3.13.10") {
            return false
        }
        updateData {
            it.setPreviousAppStartVersion("3.13.10")
        }
        return true
    }

    override suspend fun getStringValue(channelId: String) = readData().isNotificationChannelEnabled(channelId)
    override suspend fun getUsersList() = readData().shouldShowLogFragment
    override suspend fun getCount() = readData().wasCompatReaderDialogShown

    /**
     * Store work runs on Dispatchers.IO, off the caller's dispatcher.
     */
    override suspend fun updateData(block: (AppPreferencesBuilder) -> Unit) {
        withContext(Dispatchers.IO) {
            dataStore.updateData { config ->
                // Only commonInfo changes; the rest of the stored config is carried over.
                val preferences = config.commonInfo.toBuilder() as AppPreferencesBuilder
                block(preferences)
                val builder = config.toBuilder() as AppConfigBuilder
                builder.setCommonInfo(preferences)
                builder.build() as AppConfig
            }
        }
    }

    override suspend fun readData(): AppPreferences {
        return withContext(Dispatchers.IO) { DataReader(dataStore).read().commonInfo }
    }

    private suspend fun readAppConfig(): AppConfig {
        return withContext(Dispatchers.IO) { DataReader(dataStore).read() }
    }

    override suspend fun upsert(user: Identity, timestamp: Long) {
        updateKnownUsers(KnownUserUpserter(this, user, timestamp, null))
    }

    override suspend fun remove(user: Identity) {
        updateKnownUsers(KnownUserRemover(this, user, null))
    }

    override suspend fun reset() {
        updateKnownUsers(KnownUsersResetter(2, null))
    }

    /**
     * Runs one of the known-user lambdas on a builder of the stored config and stores what it
     * returns.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun updateKnownUsers(update: Any) {
        val block = update as suspend (AppConfigBuilder) -> Any?
        withContext(Dispatchers.IO) {
            dataStore.updateData { config ->
                (block(config.toBuilder() as AppConfigBuilder) as AppConfigBuilder).build() as AppConfig
            }
        }
    }

    /**
     * A stored user id of 0 (or none) marks a guest of the site.
     */
    private fun KnownUser.toCredential(): Identity =
        if (hasUserId() && userId != 0L) NormalIdentity(userId, site, username) else GuestIdentity(site)
}
