/*
 * Keeps storage separately for each identity: a DataStore of AppStateSnapshot, a Room
 * BorrowBoxDatabase opened through SQLCipher's SupportOpenHelperFactory, and an ORMLite helper.
 * Each kind lives in its own map behind its own mutex and is created on first request. A component
 * is built from this storage, first for AnonymousIdentity during construction, then for whatever
 * identity reinitialize resolves. reinitialize, setCurrentUser and switchUser rebuild the
 * component, set the site id and clear loans when the identity changes. releaseUser and the clear
 * and close methods drop storage for one identity, or for all when given null.
 */
package app.data

import kotlinx.coroutines.launch

import kotlinx.coroutines.cancel

import kotlinx.coroutines.SupervisorJob

import android.content.Context
import androidx.datastore.dataStoreFile
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.room.Room
import app.account.AppInfoRepository
import app.context.WebtacleBuilder
import app.settings3.AppStateSnapshot
import app.config2.SliderSpacing
import app.config3.NetworkConfig
import app.database.migration.DatabaseMigrations
import app.dispatch2.LoanDataSource
import app.login5.WebCallPerformer
import app.startup3.ForcedUpdateManager
import app.store3.DataStoreHolder
import com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.SqliteOpenHelper
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Singleton
class MultiDatabaseManager @Inject constructor(
    private val componentProvider: Provider<WebtacleBuilder>,
    @ApplicationContext private val context: Context,
    private val queueStore: WebCallPerformer,
    private val preferences: ForcedUpdateManager,
    private val reinitHandler: LoanDataSource,
    private val keyResolver: AppInfoRepository,
    private val sessionHolder: NetworkConfig,
) {

    /**
     * Identity the component was last built for; reinitialize compares against it, and switchUser
     * resets it to null.
     */
    private var currentKey: Identity? = null

    private val dataStoreMutex = Mutex()
    /**
     * createDataStore stores only non-null values here, so a missing entry is what makes
     * getDataStore create a store.
     */
    private val dataStores: HashMap<Identity, DataStore<AppStateSnapshot>?> = hashMapOf()
    /**
     * Kept so clearDataStores can cancel each store's scope; createDataStore overwrites any
     * earlier scope for the same key.
     */
    private val dataStoreScopes: HashMap<Identity, CoroutineScope> = hashMapOf()

    private val databaseMutex = Mutex()
    private val databases: HashMap<Identity, BorrowBoxDatabase> = hashMapOf()

    private val legacyMutex = Mutex()
    private val legacyHelpers: HashMap<Identity, OrmLiteSqliteOpenHelper> = hashMapOf()

    private val reinitMutex = Mutex()

    /**
     * Built during construction with anonymous storage, which also puts AnonymousIdentity's
     * database and legacy helper into databases and legacyHelpers, so later getters for that
     * identity reuse them.
     */
    var component = componentProvider.get()
        .setWebtacle(
            LoginManager(
                context,
                queueStore,
                preferences
            )
        ).setDatabase(
            createDatabase(AnonymousIdentity.INSTANCE)
        ).setOpenHelper(
            createLegacyHelper(AnonymousIdentity.INSTANCE)
        ).build()

    init {
        // Runs after component is set. With no argument the latest user is resolved; if that is
        // null, it equals the initial null currentKey and nothing is rebuilt.
        CoroutineScope(Dispatchers.Main).launch { reinitialize() }
    }

    /**
     * A SupervisorJob lets one failing child leave the others running, and a separate scope per
     * key lets clearDataStores cancel that key's store alone.
     */
    private fun createDataStore(key: Identity): DataStore<AppStateSnapshot> {
        val populatedScope: CoroutineScope = CoroutineScope(Dispatchers.IO.plus(SupervisorJob()))
        dataStoreScopes[key] = populatedScope
        app.log.AppLog.logVerboseWithTag(
            "DataStore",
            "Providing datastore for ${key.sanitizedKey()} (${key.key()})"
        )

        val legacyFileName = key.key() + "/user_info.proto"
        val legacyFile = context.dataStoreFile(legacyFileName)
        // If a file already exists under key(), that path is reopened instead of starting an empty
        // store under sanitizedKey().
        val safeKey = if (legacyFile.exists()) key.key() else key.sanitizedKey()

        val dataStore = DataStoreFactory.create<AppStateSnapshot>(
            serializer = app.serializers.CorruptionAwareSerializer.INSTANCE as androidx.datastore.core.Serializer<AppStateSnapshot>,
            migrations = SliderSpacing.sliderSpacing.migrations(context),
            scope = populatedScope,
        ) {
            val dataStoreName = safeKey + "/user_info.proto"
            context.dataStoreFile(dataStoreName)
        }

        dataStores[key] = dataStore
        return dataStore
    }

    /**
     * The same fallback applies here: if databaseList contains key.key() +
     * "_BorrowBoxDataBase.db", that file is reopened; otherwise the sanitized name is used.
     */
    private fun createDatabase(key: Identity): BorrowBoxDatabase {
        app.log.AppLog.logVerboseWithTag(
            "Database",
            "Providing database for ${key.sanitizedKey()} (${key.key()}"
        )

        val legacyName = key.key() + "_BorrowBoxDataBase.db"
        val safeKey = if (legacyName in context.databaseList()) key.key() else key.sanitizedKey()

        app.log.AppLog.logVerboseWithTag(
            "Database",
            "RDatabase opening for ${safeKey}_BorrowBoxDataBase.db"
        )

        return Room.databaseBuilder(
            context, BorrowBoxDatabase::class.java, "${safeKey}_BorrowBoxDataBase.db"
        ).apply {
            openHelperFactory(
                SupportOpenHelperFactory(
                    "DATABASE_PASSPHRASE_PLACEHOLDER".encodeToByteArray(),
                    io.sentry.hints.i_2(),
                    false
                )
            )
            // Room applies the registered migrations that lead from the file's stored version to
            // the current schema version.
            addMigrations(DatabaseMigrations.migration1, DatabaseMigrations.migration2)
        }.build().also { databases[key] = it }
    }

    /**
     * When a shared calvano.db exists, every identity gets a helper on that same file. Otherwise
     * each identity X opens "<sanitized X>_calvano.db".
     */
    private fun createLegacyHelper(key: Identity): SqliteOpenHelper {
        app.log.AppLog.logVerboseWithTag(
            "Database",
            "Providing legacy database for ${key.sanitizedKey()} (${key.key()}) " +
                    "(${legacyHelpers[key]})"
        )

        val legacyName = "calvano.db"
        val safeKey = if (legacyName in context.databaseList()) legacyName
        else "${key.sanitizedKey()}_calvano.db"

        app.log.AppLog.logVerboseWithTag("Database", "LDatabase opening for $safeKey")

        // Overwrites any earlier helper for the key, including a closed one.
        return SqliteOpenHelper(context, safeKey).also { legacyHelpers[key] = it }
    }

    /**
     * Like the other getters, this always takes the lock, even when a key is given.
     */
    suspend fun getDataStore(key: Identity? = null): DataStoreHolder {
        val safeKey = key ?: keyResolver.getLatestUser() ?: AnonymousIdentity.INSTANCE

        return dataStoreMutex.withLock {
            dataStores[safeKey] ?: createDataStore(safeKey)
        }.let { DataStoreHolder(it) }
    }

    suspend fun getDatabase(key: Identity? = null): BorrowBoxDatabase {
        // This early lookup only runs for an explicit key. A null key goes through the
        // resolver first.
        key?.let { databaseMutex.withLock { databases[it] }?.let { db -> return db } }

        // A null key resolves to the resolver's latest user, then to AnonymousIdentity.
        val safeKey = key ?: keyResolver.getLatestUser() ?: AnonymousIdentity.INSTANCE

        // The map is checked again under the lock, so two callers racing on a missing key create
        // only one database.
        return databaseMutex.withLock {
            databases[safeKey] ?: createDatabase(safeKey)
        }
    }

    suspend fun getLegacyHelper(key: Identity? = null): OrmLiteSqliteOpenHelper {
        // Closed helpers count as absent, so a helper closed elsewhere is replaced rather than
        // returned.
        key?.let { legacyMutex.withLock { legacyHelpers[it]?.takeIf { db -> db.isOpen } }?.let { helper -> return helper } }

        val safeKey = key ?: keyResolver.getLatestUser() ?: AnonymousIdentity.INSTANCE

        return legacyMutex.withLock {
            legacyHelpers[safeKey]?.takeIf { it.isOpen } ?: createLegacyHelper(safeKey)
        }
    }

    suspend fun setCurrentUser(user: NormalIdentity) {
        val now = System.currentTimeMillis()
        // The user is stamped with the current time in keyResolver before the component is rebuilt
        // for them.
        keyResolver.upsert(user, now)
        reinitialize(user)
    }

    suspend fun switchUser(user: Identity?) {
        // A null user releases every identity, not just one. Afterwards the latest user from the
        // resolver, or AnonymousIdentity when there is none, becomes current and the component is
        // rebuilt on open storage.
        releaseUser(user)
        // Clearing currentKey makes the reinitialize below rebuild, even when the next identity
        // equals the one just released.
        currentKey = null
        reinitialize(keyResolver.getLatestUser() ?: AnonymousIdentity.INSTANCE)
    }

    /**
     * A null user resolves to the latest user, not to AnonymousIdentity, so safeKey can be null.
     * In that case currentKey becomes null, and getDatabase(null) and getLegacyHelper(null)
     * resolve the key again, falling back to AnonymousIdentity.
     */
    suspend fun reinitialize(user: Identity? = null) {
        val safeKey = user ?: keyResolver.getLatestUser()

        // The comparison is made before taking reinitMutex and again inside it. A key equal to
        // the current one skips the rebuild entirely.
        if (currentKey == safeKey) return

        reinitMutex.withLock {
            // A caller that waited on the lock while another rebuilt for the same key returns here
            // without building again.
            if (currentKey == safeKey) return@withLock
            app.log.AppLog.logVerboseWithTag("Hilt:User", "Re-init started")

            currentKey = safeKey

            // Storage comes through the getters, so cached instances for the key are reused and
            // closed legacy helpers are reopened.
            component = componentProvider.get()
                .setWebtacle(
                    LoginManager(
                        context, queueStore, preferences
                    )
                ).setDatabase(
                    getDatabase(safeKey)
                ).setOpenHelper(
                    getLegacyHelper(safeKey)
                ).build()

            // Any other identity, including AnonymousIdentity and a null key, clears the site id.
            sessionHolder.siteId = when (safeKey) {
                is NormalIdentity -> safeKey.site
                is GuestIdentity -> safeKey.site
                else -> null
            }

            (reinitHandler as app.dispatch2.MyLoansRepository).clearLoans()
        }
    }

    /**
     * Each step takes only its own mutex. A null user releases every identity's storage.
     */
    suspend fun releaseUser(user: Identity?) {
        clearDataStores(user)
        closeDatabase(user)
        closeLegacyHelper(user)
    }

    suspend fun clearDataStores(user: Identity?) {
        dataStoreMutex.withLock {
            if (user != null) {
                dataStores.remove(user)
                // The store is removed before its scope is cancelled, so the next getDataStore
                // creates a fresh store with a new scope.
                dataStoreScopes[user]?.let { it.cancel(null) }
                dataStoreScopes.remove(user)
            } else {
                dataStores.clear()
                dataStoreScopes.values.forEach { it.cancel(null) }
                dataStoreScopes.clear()
            }
        }
    }

    suspend fun closeDatabase(user: Identity?) {
        databaseMutex.withLock {
            if (user != null) {
                // The instance is closed before removal, and the next getDatabase for this user
                // builds a new one.
                databases[user]?.close()
                databases.remove(user)
            } else {
                databases.values.forEach { it.close() }
                databases.clear()
            }
        }
    }

    suspend fun closeLegacyHelper(user: Identity?) {
        legacyMutex.withLock {
            if (user != null) {
                legacyHelpers[user]?.close()
                legacyHelpers.remove(user)
            } else {
                // Closing every helper also affects a shared calvano.db helper used by other
                // identities, since each gets its own instance on that file.
                legacyHelpers.values.forEach { it.close() }
                legacyHelpers.clear()
            }
        }
    }
}
