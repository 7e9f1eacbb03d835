package app.account

import androidx.datastore.core.DataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppStateStore(
        val dataStore: DataStore<AppPreferences>
) : FormatterPickerListener {

    /**
     * Returns -1 for NoIdentity or when nothing matches. A guest matches the first user on its
     * site whose user id is unset or 0.
     */
    fun indexOfUser(users: List<KnownUser>, identity: Identity) : Int {
        return when (identity) {
            is NormalIdentity -> users.indexOfFirst { it.site == identity.site && it.userId == identity.userId }
            is GuestIdentity -> users.indexOfFirst { it.site == identity.site && (!it.hasUserId() || it.userId == 0L) }
            is NoIdentity -> -1
        }
    }

    suspend fun getKnownUsers() = readAppConfig()
            .knownUsersList
            .map {it.toCredential() }

    // The user with the highest activity time, or null when no user is known
    suspend fun getLatestUser() = readAppConfig()
            .knownUsersList
            .maxByOrNull { it.lastActiveTime }
            .toCredential()

    suspend fun getLastUpdateTime() = readData().lastCrashedTimestamp
    suspend fun getNfcValue() = readData().nfcValue
    suspend fun getPreviousAppStartVersion() = readData().previousAppStartVersion
    suspend fun getWebviewVersion() = readData().webviewVersion

    suspend fun needsVersionMigration(): Boolean {
        // Returns true only when the stored start version differs, and writes the marker before
        // returning, so later calls return false.
        if (getPreviousAppStartVersion() == "3.13.10") {
            return false
        }
        updateData {
            it.previousAppStartVersion = "3.13.10"
        }
        return true
    }

    suspend fun getStringValue(channelId: String) = readData().isNotificationChannelEnabled(channelId)
    suspend fun getUsersList() = readData().shouldShowLogFragment
    suspend fun getCount() = readData().wasCompatReaderDialogShown

    /**
     * Store work runs on Dispatchers.IO, off the caller's dispatcher.
     */
    suspend fun updateData(block: (AppPreferences.Builder) -> Unit) {
        withContext(Dispatchers.IO) { dataStore.updateDataBlock(block) }
    }

    suspend fun readData(): AppPreferences {
        return withContext(Dispatchers.IO) { dataStore.readDataBlock() }
    }

    private suspend fun readAppConfig(): AppConfig {
        return withContext(Dispatchers.IO) { dataStore.readAppConfigBlock() }
    }
}
