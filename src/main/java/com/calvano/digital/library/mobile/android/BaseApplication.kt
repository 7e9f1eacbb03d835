/*
 * Sets up the process when it starts and then follows every activity through the lifecycle
 * callbacks this class registers for itself. onCreate runs the synchronous steps in order: crash
 * reporting, the native sqlcipher library, the stored dataversion check, the server endpoint and
 * memory logging. It then hands Firebase, third-party, Picasso and screenshot cleanup work to
 * separate IO coroutines, so those run in no fixed order relative to each other. The callbacks
 * keep AppContext.contextRef pointing at the visible activity. On pause they also push or update
 * entries in the process-wide navigationStack in the companion, and they start reading-progress
 * syncs for the reader screens.
 */
package com.calvano.digital.library.mobile.android

import app.analytics.AnalyticsProperty
import app.analytics.AnalyticsProvider
import app.analytics.AnalyticsReporter
import app.analytics.EventType
import app.analytics.StringValue
import app.analytics.TranslatorList
import app.config3.AppConfig
import app.config3.AppState
import app.config3.ServerEndpoints
import app.config3.ServerUrl
import app.context.AppCallbacks
import app.context.AppComponent
import app.context.AppContext
import app.context.BackNavigationStep
import app.context.CommonUtils
import app.context.DetailSection
import app.context.LaunchState
import app.context.SentryConfigurator
import app.context.clearScreenshotsCoroutine
import app.context.getConfigurationExtra
import app.covers.CoverConfig
import app.geofence.MonitoringProvider
import app.log.AppLog
import app.log.LoginRepository
import app.logging.LogSwitch
import app.network2.NetworkMonitor
import app.productlist.BrowseProductConfiguration
import app.productlist.MoreFromPerformerConfiguration
import app.productlist.MoreFromProductConfiguration
import app.productlist.MyLoansHistoryConfiguration
import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivity
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import com.calvano.digital.library.mobile.android.gui.common.ActivityWithState
import com.calvano.digital.library.mobile.android.gui.common.InitPicassoSingleton
import com.calvano.digital.library.mobile.android.gui.common.StatefulActivity
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.util.AppRestarter
import com.google.android.gms.dynamite.g_2
import com.google.firebase.b_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.instana.android.Instana
import dagger.hilt.android.EntryPointAccessors
import com.instana.android.core.InstanaConfig
import com.instana.android.core.util.Logger
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.hints.i_2 as SentryHelper
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import app.logging.isInstanaSwitchedOn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.helpers.forProvider
import sync.ProgressSyncScheduler
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

/**
 * Application class. Tracks the currently shown activity through the activity
 * lifecycle callbacks so that it can be queried from anywhere, and keeps a
 * back-navigation stack of list and detail screens.
 */
open class BaseApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    final override fun onActivityDestroyed(activity: Activity) {

    }

    final override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Do nothing
    }

    final override fun onActivityStopped(activity: Activity) {

    }

    final override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A weak reference lets the app-wide holder point at the activity without keeping a
        // destroyed activity in memory.
        AppContext.contextRef = WeakReference(activity)
    }

    final override fun onActivityPaused(activity: Activity) {
        // Only a StatefulActivity exposes a State, so every other screen stores a null state in
        // its step.
        val stateholder: ActivityWithState.State? = activity.let {
            if (activity is StatefulActivity) {
                activity.state
            } else {
                null
            }
        }

        val intent = activity.intent
        // A missing extra counts as forward navigation, which pushes a new step. With back_mode
        // true no entry is added, and only the state of an existing entry is refreshed.
        val backMode = intent.getBooleanExtra("back_mode", false)

        if (!backMode) {
            // find out the type of screen to remember
            val section = if (activity is TitleDetailsActivity) {
                val productId = intent.getStringExtra("ProductId")
                BackNavigationStep(DetailSection.DETAIL, productId, null, stateholder)
            } else if (activity is ProductListActivity) { // configuration is available here, lets retrieve it
                // On API 33 and higher the configuration is read through getConfigurationExtra().
                // Older versions use the Serializable extra under "ARG_CONFIGURATION".
                val configuration : Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getConfigurationExtra()
                }
                else {
                    intent.getSerializableExtra("ARG_CONFIGURATION")
                }

                // Each known configuration type maps to its own DetailSection and id: the browse
                // item id, the parent id, or a fixed id for loan history and performer lists. Any
                // other or missing configuration gives null, and nothing is pushed.
                if (configuration is BrowseProductConfiguration) {
                    BackNavigationStep(
                        DetailSection.LIST,
                        configuration.browseItemId.toString(),
                        configuration,
                        stateholder
                    )
                } else if (configuration is MoreFromProductConfiguration) {
                    BackNavigationStep(
                        DetailSection.SEE_MORE,
                        configuration.parentId,
                        configuration,
                        stateholder
                    )
                }  else if (configuration is MyLoansHistoryConfiguration) {
                    BackNavigationStep(
                        DetailSection.LOAN_HISTORY,
                        "",
                        configuration,
                        stateholder
                    )
                } else if (configuration is MoreFromPerformerConfiguration) {
                    BackNavigationStep(
                        DetailSection.PERFORMER_MORE,
                        "",
                        configuration,
                        stateholder
                    )
                } else {
                    null
                }
            } else {
                null
            }
            // Steps are not deduplicated. Each forward-mode pause of a detail or list screen
            // appends another entry, for example when the same screen is paused twice.
            section?.let {
                SentryHelper.removeActivityEntry(section.screen, section.title)
                navigationStack.add(section)
            }
        }
        else { // we are in back-navigation: lets save the state from the activity
            // to the last stack entry if configurations match
            if (navigationStack.size > 1) {
                // The entry compared is the second-to-last one, not the last. With a stack [A, B,
                // C] the state goes to B, and a stack of one entry is never updated.
                val lastEntry = navigationStack[navigationStack.size - 2]
                val currentConfig: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getConfigurationExtra()
                }
                else {
                    intent.getSerializableExtra("ARG_CONFIGURATION")
                }
                val storedConfig = lastEntry.payload
                // The state is copied only when both configurations have the same type and the
                // same key. That key is browseItemId, parentId, fragmentTitle or performerId. A
                // null, different or mismatched configuration leaves the entry as it was.
                if (currentConfig is BrowseProductConfiguration && storedConfig is BrowseProductConfiguration &&
                    currentConfig.browseItemId == storedConfig.browseItemId)
                {
                    lastEntry.state = stateholder
                } else if (currentConfig is MoreFromProductConfiguration && storedConfig is MoreFromProductConfiguration &&
                        currentConfig.parentId == storedConfig.parentId)
                {
                    lastEntry.state = stateholder
                } else if (currentConfig is MyLoansHistoryConfiguration && storedConfig is MyLoansHistoryConfiguration &&
                        currentConfig.fragmentTitle == storedConfig.fragmentTitle)
                {
                    lastEntry.state = stateholder
                } else if (currentConfig is MoreFromPerformerConfiguration && storedConfig is MoreFromPerformerConfiguration &&
                        currentConfig.performerId == storedConfig.performerId)
                {
                    lastEntry.state = stateholder
                }
            }
        }

        // From this point until the next create, start or resume callback, AppContext.contextRef
        // is null.
        AppContext.contextRef = null

        // sync the reading progress unless a sync is already running
        if (activity is EpubActivity) {
            // A sync is skipped while the reader reports one in progress. Otherwise the
            // application context and book id are read on the calling thread before the launch, so
            // the coroutine never touches the activity itself.
            if (!activity.isSynchronizingProgress) {
                val context = applicationContext
                val bookId = activity.bookId
                // Each launch uses a new CoroutineScope that no lifecycle owns, so pausing or
                // destroying the activity does not cancel the sync.
                CoroutineScope(Dispatchers.IO).launch {
                    ProgressSyncScheduler(context, bookId).invoke(this)
                }
            }
        } else if (activity is PDFReaderActivity) {
            if (!activity.isSynchronizingProgress) {
                val context = applicationContext
                val bookId = activity.bookID()
                CoroutineScope(Dispatchers.IO).launch {
                    ProgressSyncScheduler(context, bookId).invoke(this)
                }
            }
        }
    }



    final override fun onActivityResumed(activity: Activity) {
       AppContext.contextRef = WeakReference(activity)
       // When the main activity resumes, the back-navigation history is emptied, so list and
       // detail steps are counted from the main screen again.
       if (activity is BorrowBoxMainActivity) {
           navigationStack.clear()
       }

    }
    final override fun onActivityStarted(activity: Activity) {
        AppContext.contextRef = WeakReference(activity)
    }

    final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // A failed MultiDex install is only logged, and startup goes on.
        try {
            MultiDex.install(this)
        } catch (ex: Exception) {
            CommonUtils.logMessage("MultiDex install failed: ", ex.message)
        }
    }


    override fun onCreate() {
        // The instance is set before super.onCreate() and before any other work. Without it, the
        // companion's screenTracker() and getAnalytics() would throw on instance!!.
        instance = this
        AppContext.appContext = applicationContext

        super.onCreate()

        AppLog.logDebug("On Create")

        if (!b_2.isRunningEspressoTest()) {
            val config = FirebaseRemoteConfig.getInstance()
            // This reads whatever remote config values are already active, because the
            // fetchAndActivate in initFirebase is launched later in this method.
            val settings = config.getString("sentry_setting")
            val switch = app.logging.LogLevelParser.parse(settings)
            // SentryAndroid.init with SentryConfigurator runs only when the parsed switch is
            // LogSwitch.ON. Any other value goes through the plain Sentry.init block.
            if (switch != LogSwitch.ON) {
                Sentry.init {
                    it.dsn = ""
                }
            } else {
                SentryAndroid.init(this, SentryConfigurator(this))
            }
        }

        AppLog.logInfo("Loading sqlcipher")
        // The library is loaded on the main thread before any background work starts. A missing
        // library throws UnsatisfiedLinkError, which the surrounding code does not catch.
        System.loadLibrary("sqlcipher")

        try {
            val prefs = this.getSharedPreferences("bravato", MODE_PRIVATE)
            // Int.MAX_VALUE stands for "no stored value". A stored dataversion of 3 sets
            // initialized to true, and an absent key sets it to false. The log line is written in
            // both cases.
            val dataversion = prefs.getInt("dataversion", Int.MAX_VALUE)
            AppLog.logInfo("Found old dataversion $dataversion. Migration not finished or started?")
            val stateholder = EntryPointAccessors.fromApplication(this, AppComponent::class.java).stateHolder
            stateholder.initialized = dataversion != Int.MAX_VALUE
        } catch (ex: Exception) {
            AppLog.reportExceptionWithMessage("Error while detecting old dataversion", ex)
        }

        if (b_2.isRunningEspressoTest()) {
            AppLog.logDebug("UI test running")
        } else {
            AppContext.idlingResource = null
        }

        // initFirebase and initialize() run at the same time on IO threads. Neither one waits for
        // the other, and onCreate does not wait for either.
        CoroutineScope(Dispatchers.IO).launch {
            initFirebase(this@BaseApplication)
        }

        // The sink is assigned before initialize() is launched, and initThirdParty reads its site
        // and details from it.
        AppLog.sink = LoginRepository()
        CoroutineScope(Dispatchers.IO).launch {
            initialize()
        }

        // Cover configuration
        val settings = resources.displayMetrics
        CoverConfig.densityDpi = settings.densityDpi
        // A missing endpoint for AppState.environment yields null, and the cast to ServerUrl then
        // throws during startup.
        val serverUrl = ServerEndpoints.endpoints[AppState.environment] as ServerUrl
        AppLog.logInfo(serverUrl.url)

        val maxMemory = Runtime.getRuntime().maxMemory()
        val info = getSystemService(ACTIVITY_SERVICE) as ActivityManager

        // maxMemory is in bytes, and the two divisions turn it into megabytes: 268435456 bytes
        // logs as 256.0.
        AppLog.logInfo("memoryClass: " + info.memoryClass + " maxMemory: " + maxMemory / 1024.0 / 1024.0)
        AppLog.logDebug("Now calling super constructor")
        app.network2.NetworkCallbackRegistration()()
        // Callbacks are registered only here, so only activities created after this line are
        // observed.
        registerActivityLifecycleCallbacks(this)

        val context = applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            InitPicassoSingleton.init(context)
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppRestarter)

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (remoteConfig.isInstanaSwitchedOn()) {
            // Instana is set up only when the remote config switch is on. trackScreen and
            // sendInstanaEvent check the same switch.
            Instana.setup(this, InstanaConfig(5000L))
        }

        CoroutineScope(Dispatchers.IO).launch {
            clearScreenshotsCoroutine(this@BaseApplication)
        }
    }

    final override fun onLowMemory() {
        super.onLowMemory()
        // The event is logged as a METRICS event with a single parameter named LowMemoryWarning.
        val reporter = getAnalytics()
        val params = listOf<StringValue>(StringValue("LowMemoryWarning", ""))
        reporter.logEvent(EventType.METRICS.event, TranslatorList(params))
        AppLog.logDebug("onLowMemory WARNING!!")
    }

    final override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only four trim levels are named here. Any other level, for example
        // TRIM_MEMORY_RUNNING_LOW, is logged as Unknown.
        when (level) {
            TRIM_MEMORY_UI_HIDDEN -> AppLog.logInfo("onTrimMemory TRIM_MEMORY_UI_HIDDEN")
            TRIM_MEMORY_COMPLETE -> AppLog.logInfo("onTrimMemory TRIM_MEMORY_COMPLETE")
            TRIM_MEMORY_MODERATE -> AppLog.logInfo("onTrimMemory TRIM_MEMORY_MODERATE")
            TRIM_MEMORY_BACKGROUND -> AppLog.logInfo("onTrimMemory TRIM_MEMORY_BACKGROUND")
            else -> AppLog.logInfo("onTrimMemory Unknown")
        }
    }

    /**
     * Sets the given name as the current view name in Instana, if Instana
     * is enabled and the name is not blank.
     *
     * @param viewName the name for the application view
     */
    fun trackScreen(viewName: String) {
        if (FirebaseRemoteConfig.getInstance().isInstanaSwitchedOn() && viewName.isNotBlank()) {
            try {
                // A failure to set the view is reported and swallowed, so screen tracking never
                // throws to the caller.
                Instana.view = viewName
            } catch (e: Exception) {
                AppLog.reportExceptionWithMessage("Error setting view name", e)
            }
        }
    }

    fun logFirebaseEvent(name: String?, list: TranslatorList?) {
        // A new reporter is resolved from the Hilt entry point on every call.
        val reporter = getAnalytics()
        // The !! throws NullPointerException when the name or the list is null.
        reporter.logEvent(name!!, list!!)
    }

    /**
     * The event is sent only when the Instana switch is on. Errors are reported and not rethrown.
     */
    fun sendInstanaEvent(builder: com.instana.android.CustomEvent) {
        if (FirebaseRemoteConfig.getInstance().isInstanaSwitchedOn()) {
            try {
                Instana.reportEvent(builder)
            } catch (e: Exception) {
                AppLog.reportExceptionWithMessage("Error sending Instana event", e)
            }
        }
    }

    fun getAnalytics() : AnalyticsReporter {
        // The provider's value is cast to AnalyticsReporter, so any other type throws
        // ClassCastException here.
        return EntryPointAccessors.fromApplication(this, AppComponent::class.java).analyticsProvider.get() as AnalyticsReporter
    }

    /**
     * This runs on an IO coroutine started by onCreate. Subclasses may override it to add startup
     * work.
     */
    open suspend fun initialize() {
        initThirdParty(this@BaseApplication)
    }

    companion object {

        private val sourceUnknown = "Unknown"

        val trackingHelper = SentryHelper()

        /**
         * The value is null until onCreate runs, so the companion helpers that use instance!!
         * throw NullPointerException when called earlier.
         */
        var instance: BaseApplication? = null
        var launchState: LaunchState? = null

        /**
         * The running application, which names the screen shown to Instana (trackScreen).
         */
        fun screenTracker(): BaseApplication = instance!!

        /**
         * The analytics (Firebase events and properties) of the running application.
         */
        fun getAnalytics(): AnalyticsReporter = instance!!.getAnalytics()


        internal suspend fun initFirebase(app: BaseApplication) {
            try {
                // Obtain the FirebaseAnalytics instance.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(app)
                // The Firebase user id falls back to "Unknown" when there is no sink, no stored
                // details, or no value for the Firebase provider.
                val org = AppLog.sink?.loadDetails()?.forProvider(MonitoringProvider.Firebase) ?: sourceUnknown
                firebaseAnalytics.setUserId(org)

                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                // Twelve hours is 43200 seconds, the minimum interval between remote fetches. A
                // fetch sooner than that is served from cached values.
                val caheExpirationHours = 12L
                val cacheExpiration = TimeUnit.HOURS.toSeconds(caheExpirationHours)

                val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(cacheExpiration)
                    .build()
                firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                firebaseRemoteConfig.ensureInitialized()

                val task = firebaseRemoteConfig.fetchAndActivate()
                // Two listeners run on the same task. The first only logs the outcome, and the
                // second is an AppCallbacks instance.
                task.addOnCompleteListener { result ->
                    if (result.isSuccessful) {
                        AppLog.logInfo("Fetch and activation succeeded")
                    }
                    else {
                        AppLog.logInfo("Fetch and activation failed")
                    }
                }
                task.addOnCompleteListener(AppCallbacks())
            } catch (ex: Exception) {
                // Any exception from the setup above is wrapped and reported instead of crashing
                // the coroutine.
                AppLog.reportExceptionWithMessage("Firebase caused a crash in initialization", Exception(ex))
            }
        }

        /**
         * A null property throws NullPointerException from property!!. A non-null property is set
         * with a null value.
         */
        fun trackEvent(context: BaseApplication, property: AnalyticsProperty?) {
            val provider = context.getAnalytics()
            provider.setProperty(property!!, null)
        }

        internal suspend fun initThirdParty(app: BaseApplication) {

            // The site id falls back to "Unknown" when there is no sink or no stored site.
            val siteId = AppLog.sink?.loadSite() ?: "Unknown"

            AppLog.logVerbose("Initialize Instana siteId with $siteId")
            Instana.meta.put("siteId", siteId)

            // The Instana user name comes from the sink details for the Instana provider, with the
            // same "Unknown" fallback.
            val endpoint = AppLog.sink?.loadDetails()?.forProvider(MonitoringProvider.Instana)
                ?: "Unknown"
            Instana.userProfile.userName = endpoint
            Logger.clientLogger = SentryHelper()
            try {
                // Analytics failures are reported, and the remaining setup still runs.
                app.getAnalytics().collectDeviceInfo(AnalyticsProvider.FIREBASE)
                trackEvent(app, AnalyticsProperty.REACHABILITY)
            } catch (ex: java.lang.Exception) {
                AppLog.reportException(ex)
            }

            g_2.launchRemoteConfigSetup(app)

            // The state holder first loads reader availability and then the customized elements,
            // in that order. The entry point is resolved again before the second call.
            var stateholder = EntryPointAccessors.fromApplication(app, AppComponent::class.java).stateHolder
            stateholder.loadReaderAvailable()
            stateholder = EntryPointAccessors.fromApplication(app, AppComponent::class.java).stateHolder
            stateholder.loadCustomizedElements(true)
        }

        /**
         * This one list is shared by the whole process. Pause callbacks add to it and update it,
         * the main activity's resume clears it, and it lasts as long as the process.
         */
        val navigationStack = ArrayList<BackNavigationStep>()
    }
}
