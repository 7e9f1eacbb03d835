/*
 * Decides which startup step the app shows, and performs the session resets and login-data
 * refreshes around that choice. determineAppState runs an ordered chain of private checks and
 * returns the step of the first check that passes. Most of those checks read login state from
 * userDataSource or migration state from a fresh MigrationRunner. loadAndSaveLoginDetails,
 * refreshLibraryAccess and resetIfNeeded change the stored login info, cached library data and
 * session through userDataSource and libraryStore. Construction also starts an app-version check
 * that runs on its own.
 */
package app.startup2

import android.content.Context
import app.account.AuthRepositoryHolder
import app.account.AppInfoRepository
import app.account.DownloadRepository
import app.analytics.LoginState
import app.account.BuilderUpdateFunction
import app.proto.SsoLoginState
import app.proto.SsoLoginStateBuilder
import app.log.AppLog
import app.db2.MigrationRunner
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import app.startup.StartupStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartupCoordinator constructor(
    private val context: Context,
    val userDataSource: AuthRepositoryHolder,
    private val libraryStore: DownloadRepository,
    internal val configStore: AppInfoRepository,
    internal val handler: UserRepository
) : AppStateController {
    companion object {
        /**
         * TAG takes AppStateController's simple name, so every log line from this class carries
         * the interface's name rather than this class's.
         */
        @JvmField
        val TAG: String = AppStateController::class.java.simpleName
    }
    init {
        // Launched on a new Main-dispatcher scope and not awaited, so the constructor returns
        // before the version check runs.
        CoroutineScope(Dispatchers.Main).launch {
            context.migrateAppFilesVersion()
        }
    }
    suspend fun loadAndSaveLoginDetails() {
        // Details are read before resetSession below, so the revoke gets the login from before the
        // reset; a null result is passed on as is.
        val details = userDataSource.getSavedLoginDetails()
        // The revoke is launched on a separate IO scope and not joined, so resetSession runs
        // without waiting for it; any exception inside is only logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                SsoTokenRevokeLambda(details as LoginDetails?, handler as LoginRepository).invoke(this)
            } catch (e: Exception) {
                AppLog.logInfoWithTag(TAG, "SSO token revoke did not complete: ${e.message}")
            }
        }
        userDataSource.resetSession()
    }
    suspend fun refreshLibraryAccess(): Boolean {
        // The kind2 update is applied before the checks below, so it stays in effect even when the
        // method returns false.
        userDataSource.updateLoginInfo { (BuilderUpdateFunction.kind2(toBuilder()) as SsoLoginStateBuilder).build() as SsoLoginState }
        val loginDetails = userDataSource.getSavedLoginDetails() ?: return false
        // Returns false, saving nothing, when there are no saved login details or
        // getWishlistIfDirty yields null.
        val userSettings = libraryStore.getWishlistIfDirty() ?: return false
        userDataSource.saveLoginDetails(loginDetails as LoginDetails)
        // Settings are saved before clearCachedData, so clearing the cache is the last step on the
        // success path.
        libraryStore.saveCachedSettings(userSettings)
        libraryStore.clearCachedData()
        return true
    }
    suspend fun resetIfNeeded() {
        // Only an unfinished sign-in is reset: a member who has signed in keeps the login (the hand-over to the main
        // screen calls this too).
        if (userDataSource.getLoginStatus() == LoginState.LOGGED_IN) return
        // The kind3 update is applied first and kind2 second, each as its own updateLoginInfo
        // call; cached data and the session are cleared afterwards.
        userDataSource.updateLoginInfo { (BuilderUpdateFunction.kind3(toBuilder()) as SsoLoginStateBuilder).build() as SsoLoginState }
        userDataSource.updateLoginInfo { (BuilderUpdateFunction.kind2(toBuilder()) as SsoLoginStateBuilder).build() as SsoLoginState }
        libraryStore.clearCachedData()
        userDataSource.resetSession()
    }
    suspend fun determineAppState(): StartupStep {
        AppLog.logDebugWithTag(TAG, "getNextState")
        // The first true condition wins and later checks are not run, so the order sets priority.
        // For example, a status of RESET_OF_WHOLE_APP with no stored login yields RESET, not
        // LOGIN.
        return when {
            sendLogIfPending() -> StartupStep.SENDLOG
            isResetRequested() -> StartupStep.RESET
            checkMigration() -> StartupStep.MIGRATION
            isLockedOut() -> StartupStep.LOCKED_OUT
            // Without stored credentials the user must log in; a pending user switch is handled
            // first.
            alreadyLoggedInCheck() && isUserSwitchPending() -> StartupStep.LOGIN_SWITCH
            // Reached when no login is stored and no user switch is pending; alreadyLoggedInCheck
            // runs a second time here.
            alreadyLoggedInCheck() -> StartupStep.LOGIN
            termsAcceptanceRequestCheck() -> StartupStep.TERMS
            firstTimeCheck() -> StartupStep.REGISTRATION
            else -> StartupStep.SPLASH
        }
    }
    /**
     * Runs SendLogLambda on the IO dispatcher with this coordinator and the IO scope; its Boolean
     * decides SENDLOG.
     */
    suspend private fun sendLogIfPending(): Boolean = withContext(Dispatchers.IO) {
        SendLogLambda(this@StartupCoordinator)(this)
    }
    suspend private fun alreadyLoggedInCheck(): Boolean = withContext(Dispatchers.IO) {
        // True only when neither saved nor current login details exist; with either one present,
        // the chain moves on to the terms check.
        userDataSource.getSavedLoginDetails() == null && userDataSource.getLoginDetails() == null
    }
    suspend private fun termsAcceptanceRequestCheck(): Boolean = withContext(Dispatchers.IO) {
        // A first-time user accepts the terms before registering (the registration sends them as accepted).
        !userDataSource.hasReachedStep(app.account.LoginState.REGISTERED) && !userDataSource.hasReachedStep(app.account.LoginState.ACCEPTED_TERMS)
    }
    suspend private fun firstTimeCheck(): Boolean = withContext(Dispatchers.IO) {
        SplashFirstTimeCheck(this@StartupCoordinator).check()
    }
    suspend private fun fetchConfigUpdates(): MigrationRunner = withContext(Dispatchers.IO) {
        // A new MigrationRunner is built on every call, so no runner is kept between startup
        // decisions.
        MigrationRunner(context)
    }
    suspend private fun updateFlags(): LoginState = withContext(Dispatchers.IO) {
        // isResetRequested and isLockedOut each call this, so the login status is read up to twice
        // per decision.
        userDataSource.getLoginStatus()
    }
    suspend private fun checkMigration(): Boolean {
        val migrationHelper = fetchConfigUpdates()
        return when {
            // The checks run in the order isRunning, hasPendingSteps, checkNotRunning; all three
            // true branches log the same message, so the log does not show which one matched.
            migrationHelper.isRunning() -> {
                AppLog.logVerboseWithTag(TAG, "Migration was requested")
                true
            }
            migrationHelper.hasPendingSteps() -> {
                AppLog.logVerboseWithTag(TAG, "Migration was requested")
                true
            }
            // Reached only when no migration is running or pending: a migration that was started
            // but did not finish.
            migrationHelper.checkNotRunning() -> {
                AppLog.logVerboseWithTag(TAG, "Migration was requested")
                true
            }
            else -> {
                AppLog.logVerboseWithTag(TAG, "Migration was not requested")
                false
            }
        }
    }
    suspend private fun isResetRequested(): Boolean {
        val appFlag = updateFlags()
        // Only the exact RESET_OF_WHOLE_APP status counts; any other status, LOCKED_OUT included,
        // gives false here.
        return if (appFlag == LoginState.RESET_OF_WHOLE_APP) {
            AppLog.logVerboseWithTag(TAG, "Reset of whole app was requested")
            true
        } else {
            AppLog.logVerboseWithTag(TAG, "Reset has not been requested")
            false
        }
    }
    suspend private fun isLockedOut(): Boolean {
        val appFlag = updateFlags()
        return if (appFlag == LoginState.LOCKED_OUT) {
            AppLog.logVerboseWithTag(TAG, "User is locked out")
            true
        } else {
            AppLog.logVerboseWithTag(TAG, "User is not locked out")
            false
        }
    }
    /**
     * After an app update, records this version as the one the app last started with.
     */
    private suspend fun Context.migrateAppFilesVersion() {
        // needsVersionMigration records this version as it answers.
        if (configStore.needsVersionMigration()) {
            AppLog.logInfoWithTag(TAG, "App version changed; recorded the new version")
        }
    }
    /**
     * Unlike the other checks, this one does not switch to the IO dispatcher; the value is logged
     * and returned unchanged.
     */
    suspend private fun isUserSwitchPending(): Boolean {
        val userSwitchPending = userDataSource.isUserSwitchPending()
        AppLog.logVerboseWithTag(TAG, "User switch pending; $userSwitchPending")
        return userSwitchPending
    }
}
