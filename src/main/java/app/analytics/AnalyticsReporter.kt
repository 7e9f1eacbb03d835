/*
 * Gathers device and runtime facts and reports them as coarse, bucketed user properties to
 * Firebase Analytics, and also logs named events with typed parameters. collectDeviceInfo reads
 * display, storage, accessibility, memory and settings data, then, only for the FIREBASE provider,
 * passes each value as a string to setProperty. setProperty does no reporting itself: it launches
 * an IO coroutine that hands the property, this reporter and the value to LoginStateReporter.
 * logEvent writes straight to the shared FirebaseAnalytics instance.
 */
package app.analytics

import dagger.hilt.android.EntryPointAccessors

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import app.access.StorageDirs
import app.context.AppContext
import app.context.AppComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.account.AuthRepositoryHolder
import app.log.AppLog
import app.login.DefaultResults
import app.player.util.SettingsRepository
import com.calvano.digital.library.mobile.android.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.math.absoluteValue
import kotlin.math.min

class AnalyticsReporter(val repository: AuthRepositoryHolder) {
    /**
     * Built at construction through AppContext.requireContext(), so the application context has to
     * be available before an AnalyticsReporter is created.
     */
    internal val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(
        AppContext.requireContext()
    )



    /**
     * Any exception while collecting or reporting goes to AppLog.reportException, so properties
     * already handed to setProperty stay sent and the rest are skipped. Providers other than
     * FIREBASE collect the data but report nothing.
     */
    suspend fun collectDeviceInfo(type: AnalyticsProvider) {
        try {
            val loader =
                EntryPointAccessors.fromApplication(
                    AppContext.requireContext(),
                    AppComponent::class.java
                ).imageLoader
            val model = Build.MODEL
            val sdk = Build.VERSION.SDK_INT
            val wm =
                AppContext.requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            val freeStorage = DefaultResults.getUsableSpace(Environment.getDataDirectory())
            val b = 100L
            // Rounds to the nearest multiple of 100 by adding half the step before integer
            // division: 1234 gives 1200 and 1250 gives 1300.
            val freeStorageReported =
                (freeStorage + b / 2L) / b * b
            val freeSystem = DefaultResults.getUsableSpace(Environment.getRootDirectory())
            val freeSystemReported = (freeSystem + (b / 2L)) / b
            val appDir = AppContext.requireContext().applicationInfo.dataDir
            val am =
                AppContext.requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

            val enabledServices: List<AccessibilityServiceInfo>? =
                am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
            var hasTalkback = false
            // Only services giving spoken feedback are scanned; a service counts when its
            // upper-cased class name contains TALKBACK, and a null anywhere in the chain is no
            // match.
            if (enabledServices != null && !enabledServices.isEmpty()) {
                for (i in enabledServices) {
                    if (i.resolveInfo?.serviceInfo?.name?.uppercase()?.contains("TALKBACK") == true) {
                        hasTalkback = true
                        break
                    }
                }
            }
            when (type) {
                AnalyticsProvider.FIREBASE -> {
                    val activityManager  = AppContext.requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memInfo)
                    // Total RAM in megabytes, floored to a multiple of 500 and capped at 4000:
                    // 3800 MB reports 3500, 6000 MB reports 4000.
                    setProperty(
                        AnalyticsProperty.TOTAL_RAM, min(
                            4000, (memInfo.totalMem / (1024 * 1024) / 500 * 500).absoluteValue
                        ).toString()
                    )
                    val runtime = Runtime.getRuntime()
                    val usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
                    val maxHeapSizeInMB =
                        runtime.maxMemory() / (1024 * 1024)
                    val availHeapSizeInMB = (maxHeapSizeInMB - usedMemInMB)
                    // Reuses the already rounded storage figure, floors it to a multiple of 500
                    // and caps it at 10000: 1234 becomes 1200, then 1000.
                    setProperty(
                        AnalyticsProperty.DIKSPACE_REMAINING, min(
                            10000, (freeStorageReported / 500 * 500).absoluteValue
                        ).toString()
                    )
                    // Heap headroom is the VM maximum minus what is in use, in MB, floored to 20
                    // and capped at 200: max 192 with 50 used gives 142, reported as 140.
                    setProperty(
                        AnalyticsProperty.HEAP_REMAINING, min(
                            200, (availHeapSizeInMB / 20 * 20).absoluteValue
                        ).toString()
                    )
                    setProperty(
                        AnalyticsProperty.SDCARD_PRESENT,
                        if (StorageDirs.isExternalRemovable()) "true" else "false"
                    )
                    setProperty(
                        AnalyticsProperty.SDCARD_USED,
                        if ((loader as SettingsRepository).isDownloadBlocked()) "true" else "false"
                    )
                    setProperty(
                        AnalyticsProperty.TALKBACK,
                        if (hasTalkback) "true" else "false"
                    )
                    setProperty(AnalyticsProperty.DEVICE_MODEL, model)
                    setProperty(AnalyticsProperty.ANDROIDSDK, sdk.toString())
                }

                else -> {}
            }

        } catch (e: Exception) {
            AppLog.reportException(e)
        }
    }

    /**
     * A null translator list logs the event with an empty Bundle; an element matching none of the
     * four branches adds nothing, and a repeated key keeps the value put last.
     */
    fun logEvent(event: String, propertyCollection: TranslatorList) {
        val parcel = Bundle()
        val translators = propertyCollection.translators
        if (translators != null)
        for (property in translators) {
            when (property) {
                is LongValue -> {
                    parcel.putLong(property.key, property.value)
                }

                is IntValue -> {
                    parcel.putInt(property.key, property.value)
                }

                is StringValue -> {
                    parcel.putString(property.key, property.value)
                }

                is BooleanValue -> {
                    parcel.putBoolean(property.key, property.value)
                }
            }
        }

        analytics.logEvent(event, parcel)
    }

    /**
     * Each call starts a new fire-and-forget coroutine on its own scope, so nothing waits for or
     * cancels it, and the order in which several properties reach LoginStateReporter is not fixed
     * here.
     */
    fun setProperty(property: AnalyticsProperty, value: String?) {
         CoroutineScope(
            Dispatchers.IO).launch {
            LoginStateReporter(property, this@AnalyticsReporter, value).report()
        }
    }
}
