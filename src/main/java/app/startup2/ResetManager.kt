/*
 * Drives the app's start-up checks and a reset that drops the login state, reporting progress
 * through two LiveData streams of one-shot values. reset runs a fixed sequence: it stops playback,
 * empties the audiobook caches, and runs ResetStep objects one at a time through runTasks. It then
 * switches the database manager to an identity derived from the remaining login data, clears the
 * SDK caches and the session, and posts Idle. runMigration uses the MigrationRunner's flags to
 * skip, refuse or run pending migration steps, and posts the resulting state. loadTasks reads the
 * stored periodic-task times, and dispatchTasks hands each task to ResetStoreLambda on the IO
 * dispatcher.
 */
package app.startup2

import android.os.Build
import androidx.datastore.core.DataStore
import androidx.lifecycle.MutableLiveData
import app.playback.StopAllMediaPlaybackMessage
import app.log.AppLog
import app.once.OneShotValue
import app.account.AppInfoRepository
import app.account.AuthRepositoryHolder
import app.account.DownloadRepository
import app.audiobooks.AudioBooksProvider
import app.startup3.CacheEntryType
import app.context.AppContext
import app.data.MultiDatabaseManager
import app.data.AnonymousIdentity
import app.data.Identity
import app.data.GuestIdentity
import app.data.NormalIdentity
import app.ea.EaSdk
import app.db2.MigrationRunner
import app.db2.SyncException
import app.settings3.AppConfig
import app.shortcuts.ShortcutPublisher
import app.core.PeriodicTaskExecutionTime
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import com.calvano.digital.library.mobile.android.reset.ResetStep
import com.calvano.digital.library.mobile.android.reset.ResetDatastoreStep
import com.calvano.digital.library.mobile.android.reset.StopTasksStep
import com.calvano.digital.library.mobile.android.reset.ResetServicesStep
import com.calvano.digital.library.mobile.android.reset.ResetStorageStep
import io.sentry.SentryLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class ResetManager(
    internal val dataStore: DataStore<AppConfig>,
    internal val migrationRunner: MigrationRunner,
    internal val appInfoRepository: AppInfoRepository,
    internal val authRepositoryHolder: AuthRepositoryHolder,
    private val downloadRepository: DownloadRepository,
    private val audioBooksProvider: AudioBooksProvider,
    private val shortcutPublisher: ShortcutPublisher,
    private val repository: UserRepository,
    internal val multiDatabaseManager: MultiDatabaseManager
) : SystemRepository {

    /**
     * Progress messages for observers: Starting on creation, Processing while steps run, and Idle
     * when reset finishes.
     */
    val messageLiveData = MutableLiveData<OneShotValue>()

    /**
     * Migration state for observers: Verifying on creation, then Downloading or Pending from
     * runMigration; the Failed result is returned but never posted here.
     */
    val stateLiveData = MutableLiveData<OneShotValue>()

    /**
     * postValue delivers on the main thread, so construction may happen on any thread; if several
     * values are posted before delivery, observers see only the latest.
     */
    init {
        messageLiveData.postValue(OneShotValue(Starting.INSTANCE))
        stateLiveData.postValue(OneShotValue(Verifying.INSTANCE))
    }

    companion object {
        /**
         * The tag is taken from AppStateController's class name, so log lines from here appear
         * under that name.
         */
        val TAG = AppStateController::class.java.simpleName
    }

    /**
     * Returns one entry per stored task, followed by a zero-time entry for each CacheEntryType
     * whose cachableName has no stored entry; stored names outside the enum are kept. Example:
     * stored {A} with enum A, B gives [A with its stored times, B(0, 0)]. Only the first datastore
     * value emitted is read.
     */
    suspend fun loadTasks(): List<PeriodicTaskExecutionTime> {
        val appConfig = dataStore.data.first()
        // When the config has no common info, the default AppPreferences instance supplies the map
        // instead.
        val stored = (appConfig?.getCommonInfo()
            ?: app.settings3.AppPreferences.getDefaultInstance())
            .getPeriodicTaskExecutionTimeMap() as Map<String, app.settings3.TaskState>

        val result = stored.values.map {
            PeriodicTaskExecutionTime(
                it.getTaskName(),
                it.getLastExecutionTime(),
                it.getForcedUpdateUpdateTime()
            )
        }.toMutableList()

        // Every known task type gets an entry, defaulting to never executed
        CacheEntryType.values().forEach { c ->
            if (result.firstOrNull {
                    it.taskName == c.cachableName
                } == null) {
                result.add(
                    PeriodicTaskExecutionTime(
                        c.cachableName,
                        0L,
                        0L
                    )
                )
            }
        }

        return result
    }

    /**
     * Runs the steps strictly one after another. Each step suspends the caller until the
     * continuation handed to it through StateHolder is resumed, so a step that never resumes it
     * holds back every later step and the caller.
     */
    suspend fun runTasks(
        tasks: List<ResetStep>
    ) {
        tasks.forEach { task ->
            messageLiveData.postValue(OneShotValue(Processing(task.getMessage())))
            // The continuation is attached before execute, so a step that finishes inside execute
            // can already resume it.
            suspendCoroutine<Unit> { continuation ->
                task.continuation = StateHolder(continuation)
                task.execute()
            }
        }
    }

    private fun store(missedTask: PeriodicTaskExecutionTime) {
    }

    /**
     * The checks run in a fixed order. Example: with checkNotRunning true, the result is
     * Downloading even if steps are pending; with it false and a run in progress, Failed is
     * returned and nothing is posted.
     */
    suspend fun runMigration(): MigrationState {
        if (migrationRunner.checkNotRunning()) {
            AppLog.logInfo("Migration is in error state.")
            stateLiveData.postValue(OneShotValue(Downloading.INSTANCE))
            return Downloading.INSTANCE
        }

        if (migrationRunner.isRunning()) {
            AppLog.logInfo("Migration is already running. Do not start.")
            return Failed.INSTANCE
        } else if (migrationRunner.hasPendingSteps()) {
            return try {
                // Pending is posted once the steps are done, so the start-up goes on.
                withContext(Dispatchers.IO, ResultPostLambda(this@ResetManager))
            } catch (e: SyncException) {
                // Only SyncException is caught and turned into Downloading; any other exception
                // propagates to the caller.
                AppLog.logDebugExceptionWithTag(TAG, "Migration exception:", e)
                AppLog.reportExceptionWithTag("Migration", "Migration Error", e)
                stateLiveData.postValue(OneShotValue(Downloading.INSTANCE))
                Downloading.INSTANCE
            }
        } else {
            AppLog.logInfo("Migration is not necessary in this state. Continue to next.")
            stateLiveData.postValue(OneShotValue(Pending.INSTANCE))
            return Pending.INSTANCE
        }
    }

    /**
     * Order matters: playback stops and caches empty before the datastore step, the storage steps
     * run only after the database has switched identity, and Idle is posted last.
     */
    suspend fun reset() {
        messageLiveData.postValue(OneShotValue(Processing("")))

        PlaybackService.eventBus.post(StopAllMediaPlaybackMessage())

        audioBooksProvider.cache.clear()
        audioBooksProvider.repository.fetch(emptyList())
        // The refresh is launched in a new main-dispatcher scope and not awaited, so reset goes on
        // while it runs.
        CoroutineScope(Dispatchers.Main).launch {
            audioBooksProvider.refresh()
        }

        val fetcher = audioBooksProvider.fetcher
        // Each pending callback is told the fetch finished with no result before the list is
        // cleared, so callers waiting on those tracks are released rather than left waiting.
        fetcher.pendingTracks.forEach { cb -> cb.onFetchFinished(null, false) }
        fetcher.pendingTracks.clear()
        fetcher.store = null

        runTasks(
            listOf(
                ResetDatastoreStep()
            )
        )

        // Dynamic shortcuts exist from API 25 (N_MR1), so older devices skip republishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutPublisher.publishDynamicShortcuts()
        }

        downloadRepository.clearCachedData()

        // Falls back to an empty name when there is no wishlist; the name is used only in the log
        // line below.
        val userName = downloadRepository.getWishlistIfChanged()?.username ?: ""
        val loginDetails: LoginDetails? = authRepositoryHolder.getLoginDetails() as LoginDetails?
        if (loginDetails != null) {
            // The write-ahead log is checkpointed on the IO dispatcher before switchUser releases
            // the database, and only when login details exist.
            withContext(Dispatchers.IO) {
                multiDatabaseManager.syncPendingChanges()
            }
            AppLog.logInfoWithTag(
                TAG,
                "Starting Reset for site=" + loginDetails.site +
                    " firstTime=\${loginDetails.user with unfinished tasks: " + userName
            )
        }

        val userInfo = downloadRepository.getWishlistIfChanged()
        // Example: login details with userId 42 and a non-null user give NormalIdentity. A userId
        // of 0, a null user or missing userInfo gives GuestIdentity for the site. No login details
        // give AnonymousIdentity.
        val identity: Identity = if (loginDetails != null && userInfo != null) {
            val site = loginDetails.site
            val userId = userInfo.userId
            val user = loginDetails.user
            if (userId > 0L && user != null) NormalIdentity(userId, site, user) else GuestIdentity(site)
        } else if (loginDetails != null) {
            GuestIdentity(loginDetails.site)
        } else {
            AnonymousIdentity.INSTANCE
        }
        // The member's database is released and the manager switches away from the member (the
        // datastore step has forgotten the known users), so their next sign-in opens a new one.
        withContext(Dispatchers.IO) {
            multiDatabaseManager.switchUser(identity)
        }

        // The storage steps run in the listed order 0, 4, 3, 2, 1, each starting only after the
        // one before has resumed.
        runTasks(
            listOf(
                StopTasksStep(),
                ResetServicesStep(),
                ResetStorageStep(0),
                ResetStorageStep(4),
                ResetStorageStep(3),
                ResetStorageStep(2),
                ResetStorageStep(1)
            )
        )

        // Skipped when the SDK has no instance; otherwise all four of its caches are emptied.
        EaSdk.instance?.let { ea ->
            AppLog.logDebug("Resetting EA")
            val eaCache = ea.store.cache
            eaCache.responseCache.clear()
            eaCache.requestCache.clear()
            eaCache.imageCache.clear()
            eaCache.headerCache.clear()
            AppLog.logDebugWithTag("m", "cleared cache")
        }

        appInfoRepository.reset()
        val appRepository = AppContext.getRepository()
        // The login status becomes NO_LOGIN before the session is invalidated.
        authRepositoryHolder.setLoginStatus(app.analytics.LoginState.NO_LOGIN)
        // The webtacle comes from a Hilt entry point on the app repository owner's component, not
        // from the constructor.
        val webTacle = dagger.hilt.EntryPoints.get(appRepository.owner.component, app.context.WebtacleComponent::class.java).webtacle
        AppLog.logDebug("Invalidating SessionToken")
        // The session token and the session's request state are dropped after the known users
        // are forgotten.
        webTacle.invalidateSession()

        // Idle marks the end of reset for message observers.
        messageLiveData.postValue(OneShotValue(Idle.INSTANCE))
    }

    /**
     * Runs one task at a time on the IO dispatcher; each ResetStoreLambda call returns before the
     * next task starts.
     */
    suspend fun dispatchTasks(missedTasks: List<PeriodicTaskExecutionTime>) {
        missedTasks.forEach {
            withContext(Dispatchers.IO) {
                ResetStoreLambda(this@ResetManager, it)(this)
            }
        }
    }
}

/** Writes the current user's pending database changes through (WAL checkpoint) before the user's database is released. */
private suspend fun MultiDatabaseManager.syncPendingChanges() {
    getDatabase().openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close()
}
