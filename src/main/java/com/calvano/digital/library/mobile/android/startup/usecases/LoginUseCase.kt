/*
 * Resolves which library site a login targets from a query id and/or a site name, then runs a
 * caller-supplied setup step for that site and returns its result. loginToLibrary checks the
 * inputs, fills in a missing site id with LibraryUtils.findSiteId or a missing site name by
 * scanning sites, and returns a CodedError when either is still blank. The setup step runs in a
 * coroutine on the main dispatcher, and its Job is kept in job so a later call cancels an earlier
 * one that is still running. Subclasses supply the credential and intent logins, while the lazy
 * providers, fetchUserProfile and trackLogin give them shared access to dependencies, the user
 * details and analytics.
 */
package com.calvano.digital.library.mobile.android.startup.usecases

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import app.account.AuthRepositoryHolder
import app.analytics.EventParam
import app.analytics.StringValue
import app.analytics.TranslatorList
import app.geofence.LibraryUtils
import app.log.AppLog
import app.login3.DependencyProvider
import app.data.MultiDatabaseManager
import app.context.AppContext
import com.calvano.digital.library.mobile.android.BaseApplication
import app.proto.UserProfile
import app.startup2.Cancelled
import app.startup2.CodedError
import app.startup2.Timeout
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.UserDetailsRetro
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Encapsulates the logic that logs the user in to the selected library.
 *
 * @param libraryQuery  e.g. “5724” – may be null or blank
 * @param siteName      may be null or blank
 * @param sites         known sites, used to look up a missing site id or site name
 */
abstract class LoginUseCase(
    private val libraryQuery: String? = null,
    private val siteName : String? = null,
    internal val sites: List<LibraryList.Site>? = null,
) : LifecycleObserver {
    /**
     * Holds the most recent login coroutine so the next loginToLibrary call can cancel it while it
     * is still running.
     */
    private var job: Job? = null
    /**
     * Resolved from DependencyProvider only on first access; authRepositoryHolder casts it, so
     * this provider must return an AuthRepositoryHolder or that getter throws ClassCastException.
     */
    private val secondary: Lazy<Any?> =
        lazy { DependencyProvider.secondaryProvider.invoke() }
    private val tertiary: Lazy<Any?> =
             lazy { DependencyProvider.tertiaryProvider.invoke() }
    /**
     * Cast on first access, so a provider returning any other type throws ClassCastException at
     * that point rather than at construction.
     */
    internal val databaseManager: Lazy<MultiDatabaseManager> =
        lazy { DependencyProvider.primaryProvider.invoke() as MultiDatabaseManager }

    companion object {
        /**
         * Logs a "login" analytics event with a single parameter, the given login type, under the
         * LOGIN_TYPE key.
         */
        fun trackLogin(loginType : String) {
            val bundle : MutableList<StringValue> = mutableListOf()
            bundle.add(StringValue(EventParam.LOGIN_TYPE.event, loginType))
            BaseApplication.getAnalytics()
                .logEvent(
                    "login",
                    TranslatorList(bundle)
                )
        }
    }

    abstract fun observeLifecycle(lifecycle: Lifecycle)
    abstract suspend fun loginWithCredentials(username: String, password: String): Any
    abstract suspend fun loginWithIntent(intent: Intent, username: String, password: String): Any

    /**
     * Returns a CodedError when no usable site is found, and otherwise whatever tagSetup returns
     * for the resolved id and name. If the launched job is cancelled before tagSetup assigns its
     * result, Cancelled.INSTANCE is returned.
     */
    suspend fun loginToLibrary(tagSetup: suspend (String?, String?) -> Any?): Any? {
        val existingJob = job
        // Only a job that is still running is cancelled; a finished or already cancelled one is
        // left alone.
        if (existingJob?.isActive == true && existingJob.isCompleted.not() && existingJob.isCancelled.not()) {
            AppLog.logVerbose("Login job active, cancelling it.")
            existingJob.cancel()
        }

        /* -------------------------------------------------------------- *
         * 1.  Must have either a non‑blank libraryQuery or siteName 
         * -------------------------------------------------------------- */
        if (libraryQuery.isNullOrBlank() &&
            siteName.isNullOrBlank()) {
            // Neither value provided – return a CodedError.
            return CodedError(Timeout.INSTANCE, "Please select your library")
        }

        /* -------------------------------------------------------------- *
         * 2.  Obtain site‑id along with site‑name
         * -------------------------------------------------------------- */
        var resolvedSiteId: String? =
            if (libraryQuery.isNullOrBlank() && !siteName.isNullOrBlank()) {
                // With only a site name given, the id is looked up in sites; with no sites list it
                // stays null, and the later check returns the error.
                sites?.let { LibraryUtils.findSiteId(siteName, it) }
            } else {
                // Here libraryQuery is known to be non-blank, and it is used as the site id
                // exactly as given, without trimming.
                libraryQuery
            }
        var resolvedSiteName = siteName
        // A name is looked up only when none was given. A site matches if its own siteId equals
        // the trimmed query, or if it holds a library whose numeric id equals the query; for
        // example, query "5724" matches a site with a library of id 5724.
        if (resolvedSiteName.isNullOrBlank() && !libraryQuery.isNullOrBlank()) {
            if (sites != null) {
                val queryTrimmed = libraryQuery.trim { it <= ' ' }
                for (site in sites) {
                    if (site.siteId == queryTrimmed) {
                        resolvedSiteName = site.siteName
                        break
                    }
                    val libraries = site.siteLibraries
                    if (libraries != null) {
                        // The untrimmed query is parsed here, so a value with surrounding spaces
                        // or non-digits becomes -1 and only matches a library whose id is -1.
                        val queryId = libraryQuery.toIntOrNull() ?: -1
                        if (libraries.any { it.id == queryId }) {
                            resolvedSiteName = site.siteName
                            break
                        }
                    }
                }
            }
        }

        // Without both a site id and a site name, bail out with a friendly error.
        if (resolvedSiteId.isNullOrBlank() || resolvedSiteName.isNullOrBlank()) {
            return CodedError(Timeout.INSTANCE, "Please select your library")
        }

        // Stays Cancelled.INSTANCE unless tagSetup completes and overwrites it.
        var returnValue: Any? = Cancelled.INSTANCE
        // GlobalScope binds the job to no lifecycle. The job is stored before join so that a
        // concurrent call can cancel it, and join suspends the caller until the job ends.
        val loginJob = GlobalScope.launch(Dispatchers.Main) {
            returnValue = tagSetup(resolvedSiteId, resolvedSiteName)
        }
        job = loginJob
        loginJob.join()
        return returnValue
    }

    val authRepositoryHolder: AuthRepositoryHolder
        get() = secondary.value as AuthRepositoryHolder

    /**
     * Runs the blocking execute() on the IO dispatcher and maps a successful body to a
     * UserProfile. An unsuccessful response or a null body gives null, and exceptions thrown by
     * execute propagate to the caller.
     */
    suspend fun fetchUserProfile(): UserProfile? {
        val result: Response<*> = withContext(Dispatchers.IO) {
            // The user details of the session just opened.
            AppContext.getRepository().authComponent.credentials.getUserDetails().execute()
        }
        return if (result.isSuccessful)
            (result.body() as UserDetailsRetro?)?.toBusinessObject()
        else null
    }

    /* ──────────────────────────────────────────────────────────────────────
       Resolves the site‑id this use‑case was constructed with.
       Returns `libraryQuery` when set, or looks‑up `siteName`.
       ────────────────────────────────────────────────────────────────── */
    fun resolveSiteId(): String? {
        // If libraryQuery already supplied, just return it
        val id = libraryQuery ?: return siteName?.let { name -> sites?.let { LibraryUtils.findSiteId(name, it) } }

        // Unlike loginToLibrary, a blank but non-null libraryQuery is returned as it is instead of
        // triggering the name lookup.
        return id
    }
}
