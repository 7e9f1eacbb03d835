/*
 * Gathers static helpers for the download service, reader fragments, media broadcasts, dialogs,
 * app restart and lock-out, JSON conversion of string maps, and logcat capture, plus a shared
 * instance that acts as a Cast session listener and task processor. Download requests flow through
 * a gate check (isDownloadServiceRunning, and for cancels also canCancelDownload), then become an
 * explicit Intent with an action string and extras sent to DownloadService as a foreground-service
 * start. Media receivers returned by the register helpers should later be handed to
 * unregisterMediaReceiver on the same application context. Most other helpers are standalone and
 * keep no state between calls.
 */
package com.google.firebase.heartbeatinfo

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.context.AppContext
import app.context.LaunchState
import app.catalog.ui.DialogClickListener
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.MediaChangedBroadcastReceiver
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.startup.StartUpActivity
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError
import com.calvano.digital.library.mobile.android.util.AppRestarter
import com.bravato.BorrowBoxLibrary.R
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.tonyodev.fetch2core.Extras
import app.dialog2.OptionalButtonsDialogFragment
import app.dialog2.SiteMessagesDialogFragment
import app.download.AddedDownloadsMessage
import app.epub.MediaOverlayNode
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.reader3.RegexRewriter
import app.format.ActionCallbacks
import app.reader.NavigatorListener
import org.joda.time.Instant
import org.joda.time.LocalDateTime
import org.json.JSONObject
import app.storage2.TaskProcessor
import app.pager.R2FXLPageFragment
import smil.SmilMediaId
import app.startup.ui.SplashErrorDismissListener
import app.task3.DataTask
import app.reader3.ResultDialogLambda
import kotlin.jvm.internal.Ref
import app.util.time.DateFormats
import org.joda.time.DateTimeZone
import app.geofence.LibraryUtils

/**
 * Each Cast session callback only writes a debug log line, and the task processor accepts every
 * task it is offered.
 */
class e_2() : SessionManagerListener<CastSession>,
    TaskProcessor {

    companion object {
        @JvmField
        val INSTANCE = e_2()

        @JvmStatic
        fun isDownloadServiceRunning(context: Context): Boolean {
            val foregrounded: Boolean = AppRestarter.inForeground
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var running = false
            // Integer.MAX_VALUE asks for the whole list; the scan stops at the first entry whose
            // class name equals DownloadService's.
            val serviceList = manager.getRunningServices(Integer.MAX_VALUE)
            for (service in serviceList) {
                if (DownloadService::class.java.name == service.service.className) {
                    running = true
                    break
                }
            }
            AppLog.logDebugWithTag(
                "DownloadService",
                "Checking startDownload: foregrounded=$foregrounded, running=$running"
            )
            return running || foregrounded
        }

        @JvmStatic
        fun canCancelDownload(context: Context): Boolean {
            val result = isDownloadServiceRunning(context)
            val downloads = getDownloads()
            val remainingDownloads = LibraryUtils.isNotEmpty(downloads)
            AppLog.logDebugWithTag(
                "DownloadService",
                "Checking cancelDownload: canStartOrReuseService=$result, remainingDownloads=$remainingDownloads"
            )
            return result && remainingDownloads
        }

        @JvmStatic
        fun createTitleDetailsIntent(context: Context, productId: String, useFadingTransaction: Boolean): Intent {
            // The extra keys "ProductId" and "useFadingTransaction" are what the details screen
            // reads back, so renaming them here breaks that handoff.
            val intent = Intent(context, TitleDetailsActivity::class.java)
            intent.putExtra("ProductId", productId)
            intent.putExtra("useFadingTransaction", useFadingTransaction)
            return intent
        }

        /**
         * Compares two URLs without their fragments; one has to end with the other.
         */
        @JvmStatic
        fun urlsMatch(url1: String?, url2: String?): Boolean {
            if (url1 == null || url2 == null) return false
            val clean1 = url1.substringBefore("#")
            val clean2 = url2.substringBefore("#")
            return clean1.endsWith(clean2) || clean2.endsWith(clean1)
        }

        @JvmStatic
        fun newReaderFragment(
            bookId: String?,
            leftIndex: Int,
            startUrlLeft: String?,
            rightIndex: Int,
            startUrlRight: String?,
            centered: Boolean,
            activityListener: NavigatorListener
        ): R2FXLPageFragment {
            // Argument keys pair each page's resource index with its start URL; the listener is
            // not bundled and is set on the fragment directly.
            val args = Bundle().apply {
                putString("bookId", bookId)
                putInt("firstResourceIndex", leftIndex)
                putString("firstUrl", startUrlLeft)
                putInt("secondResourceIndex", rightIndex)
                putString("secondUrl", startUrlRight)
                putBoolean("centered", centered)
            }
            val ret = R2FXLPageFragment()
            ret.arguments = args
            ret.activityListener = activityListener
            return ret
        }

        @JvmStatic
        fun parseProductLink(link: MediaOverlayNode): SmilMediaId? {
            // Only the first two '#'-separated parts are used, so the node text must contain at
            // least one '#' for index 1 to exist.
            val productParts = link.text.split("#")
            val audio = link.audio
            // Returns null when the node has no audio or the audio has no src, so callers must
            // handle a missing media id.
            return audio?.src?.let {
                SmilMediaId(productParts[0], productParts[1], it)
            }
        }

        @JvmStatic
        fun registerMediaMountListener(listener: ActionCallbacks): MediaChangedBroadcastReceiver {
            val mediaChangedBroadcastReceiver = MediaChangedBroadcastReceiver()
            mediaChangedBroadcastReceiver.listener = listener
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
            filter.addDataScheme("file")

            // Registered on the application context as not exported, so only broadcasts the system
            // delivers to this app reach the listener.
            val receiver = AppContext.requireContext()
            ContextCompat.registerReceiver(
                receiver,
                mediaChangedBroadcastReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            return mediaChangedBroadcastReceiver
        }

        @JvmStatic
        public fun registerMediaStateListener(listener: ActionCallbacks): MediaChangedBroadcastReceiver {
            val mediaChangedBroadcastReceiver = MediaChangedBroadcastReceiver()
            mediaChangedBroadcastReceiver.listener = listener

            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_MEDIA_EJECT)
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
            filter.addDataScheme("file")

            val receiver = AppContext.requireContext()
            ContextCompat.registerReceiver(
                receiver,
                mediaChangedBroadcastReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            return mediaChangedBroadcastReceiver
        }

        @JvmStatic
        fun tokenize(input: String, list: List<RegexRewriter>): String {
            var remainingInput = input
            var result = ""
            // The loop stops once only whitespace is left, so trailing blanks are never copied: "a
            // " produces "a".
            while (remainingInput.isNotBlank()) {
                var isMatchFound = false
                for (rewriter in list) {
                    // The holder starts as the current remaining input; whatever the rewriter
                    // leaves in it is read back as the new remaining input, even when no match is
                    // returned.
                    val rest = Ref.ObjectRef<Any?>().also { it.element = remainingInput }
                    val match = rewriter.rewrite(remainingInput, ResultDialogLambda(0, rest))
                    remainingInput = rest.element as String
                    if (match != null) {
                        result += match
                        isMatchFound = true
                        // Rewriters are tried in list order and the first match wins, so list
                        // order sets precedence between overlapping patterns.
                        break
                    }
                }
                if (!isMatchFound) {
                    // Copying one character guarantees progress when no rewriter consumes input,
                    // so the loop cannot repeat on the same text.
                    result += remainingInput.substring(0, 1) // Add the unmatched upcoming character to the output string
                    remainingInput = remainingInput.drop(1)
                }
            }
            return result
        }

        @JvmStatic
        fun cancelDownload(context: Context, downloadableId: String) {
            // Silently does nothing when the cancel gate fails, so callers get no signal that the
            // request was dropped.
            if (!canCancelDownload(context)) {
                return
            }
            val intent = Intent(context, DownloadService::class.java)
            intent.action = "ACTION_CANCEL_DOWNLOAD"
            intent.putExtra("EXTRA_CANCEL_DOWNLOADABLE_ID", downloadableId)
            ContextCompat.startForegroundService(context, intent)
        }

        @JvmStatic
        fun cancelLoanDownload(context: Context, loanId: String, killNotifications: Boolean) {
            // Wraps the single id in a list so both entry points share one intent format and gate
            // check.
            cancelLoanDownloads(context, listOf(loanId), killNotifications)
        }

        @JvmStatic
        fun cancelLoanDownloads(
            context: Context,
            loanIds: List<String>,
            killNotifications: Boolean
        ) {
            if (!canCancelDownload(context)) {
                return
            }
            val intent = Intent(context, DownloadService::class.java)
            intent.action = "ACTION_CANCEL_DOWNLOAD_FOR_LOAN"
            intent.putExtra(
                "EXTRA_CANCEL_LOAN_ID_LIST",
                loanIds.toTypedArray()
            )
            intent.putExtra("EXTRA_CANCEL_KILL_NOTIFICATIONS", killNotifications)
            ContextCompat.startForegroundService(context, intent)
        }

        @JvmStatic
        fun newMessagesFragment(messages: List<com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.SiteMessage>): SiteMessagesDialogFragment {
            // Messages are copied into an ArrayList so bundleOf receives a concrete list type it
            // can store under "MESSAGES".
            return SiteMessagesDialogFragment().apply {
                arguments = bundleOf(
                    "MESSAGES" to ArrayList(messages)
                )
            }
        }

        /**
         * JvmOverloads creates Java overloads for the defaults; callers pass either string
         * resource ids or raw strings, and unset ones go into the bundle as null.
         */
        @JvmOverloads
        @JvmStatic
        fun newDialogFragment(
            @StringRes title: Int? = null,
            @StringRes content: Int? = null,
            rawTitle: String? = null,
            rawContent: String? = null,
            clickHandler: DialogClickListener? = null,
            dismissHandler: SplashErrorDismissListener? = null,
        ): OptionalButtonsDialogFragment {
            return OptionalButtonsDialogFragment().apply {
                arguments = bundleOf(
                    "TITLE_RES" to title,
                    "CONTENT_RES" to content,
                    "TITLE_RAW" to rawTitle,
                    "CONTENT_RAW" to rawContent
                )
                this.positiveListener = clickHandler
                this.dismissListener = dismissHandler
            }
        }

        @JvmStatic
        fun lockOutApplication(bookView: BaseApplication?, throwable: WebCallError?) {
            // While the splash error is showing, the lock-out is skipped entirely, including the
            // launch-state change.
            if (!StartUpActivity.isShowingSplashError) {
                BaseApplication.launchState = LaunchState.LOCKED_OUT

                // Lock-out handling is posted to the main dispatcher; with a null application the
                // state is still set to LOCKED_OUT but no handler runs.
                CoroutineScope(Dispatchers.Main).launch {
                    bookView?.let { app.network2.LockedOutHandler.handleLockOut(it, throwable) }
                }
            }
        }

        @JvmStatic
        fun restartApp(context: Context) {
            val i = context.packageManager
                .getLaunchIntentForPackage(context.packageName)
            // Without a launch intent for this package, the app keeps running and nothing
            // restarts.
            if (i == null) {
                return
            }
            // CLEAR_TASK with NEW_TASK starts the launch activity in a fresh task, and
            // "show_dialog" tells it the start came from a restart.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.putExtra("show_dialog", true)
            AppLog.logInfo("App is going to restart!")
            ContextCompat.startActivity(context, i, null)
            // The process is ended right after the activity start is requested, so no code after
            // this call runs.
            kotlin.system.exitProcess(0)
        }

        @JvmStatic
        public fun startDownloadService(context: Context, data: DownloadData?) {
            // Uses the same running-or-foreground test as the cancel path; when it fails, the
            // download request is dropped without notice.
            if (!isDownloadServiceRunning(context)) {
                return
            }
            val intent = Intent(context, DownloadService::class.java)
            intent.action = "ACTION_START_DOWNLOAD"
            intent.putExtra("EXTRA_DOWNLOAD_DATA", data)
            ContextCompat.startForegroundService(context, intent)
        }

        @JvmStatic
        fun startAudiobookDownloads(
            context: Context,
            loanId: String,
            productShort: ProductShort_OLD?,
            productDetail: AudioPlayerProductDetail,
            includePreviousTracks: Boolean
        ) {
            if (!isDownloadServiceRunning(context)) {
                return
            }
            val intent = Intent(context, DownloadService::class.java)
            intent.action = "ACTION_START_ALL_DOWNLOADS_FOR_AUDIOBOOK"
            intent.putExtra("EXTRA_DOWNLOADS_LOANID", loanId)
            //Productshort is parcelable
            intent.putExtra("EXTRA_DOWNLOADS_PRODUCTSHORT", productShort as Parcelable?)

            intent.putExtra("EXTRA_DOWNLOADS_PRODUCTDETAIL", productDetail)
            intent.putExtra("EXTRA_DOWNLOADS_INCLUDE_PREVIOUS_TRACKS", includePreviousTracks)

            ContextCompat.startForegroundService(context, intent)
        }

        @JvmStatic
        fun getDownloads(): List<*>? {
            // Reads the last sticky AddedDownloadsMessage from the service's event bus; nothing is
            // consumed, so repeated calls see the same list until a new message is posted.
            val message =
                DownloadService.eventBus.getStickyEvent(AddedDownloadsMessage::class.java)
            return message?.downloadables
        }

        @JvmStatic
        @JvmOverloads
        fun readLogcat(): String {
            try {
                // "-d" makes logcat dump the current buffer and exit, so the read loop ends;
                // "threadtime" adds date, time, process and thread ids to each line.
                val process = Runtime.getRuntime().exec("logcat -d -v threadtime")
                val reader = BufferedReader(InputStreamReader(process.inputStream))
                val builder = StringBuilder()
                var line: String? = null
                while (reader.readLine().also { line = it } != null) {
                    builder.append(line)
                    builder.append(System.lineSeparator())
                }
                reader.close()
                return builder.toString()
            } catch (t: IOException) {
                AppLog.logException(t)
                // On an IOException the error is logged and an empty string is returned instead of
                // a partial dump.
                return ""
            }
        }

        @JvmStatic
        fun getFormattedDates(soonestDueDateOrLoanGrantedInstant: Instant?): String? {
            if (soonestDueDateOrLoanGrantedInstant == null) {
                return null
            }
            // The instant is shown in the device's default time zone, so the printed day can
            // differ from the UTC day near midnight.
            val date = LocalDateTime(soonestDueDateOrLoanGrantedInstant.getMillis(), DateTimeZone.getDefault())
            val format1 = DateFormats.monthNameDateFormat.print(date)
            return format1
        }

        @JvmStatic
        public fun headersToJson(headerMap: Map<String?, String?>): String {
            // An empty map gives "{}" directly; otherwise entries with a null key are skipped and
            // the rest are written into a JSONObject.
            val json = if (headerMap.isEmpty()) "{}" else JSONObject().run {
                for ((k, v) in headerMap) {
                    if (k != null) put(k, v)
                }
                toString()
            }
            return json
        }

        @JvmStatic
        fun unregisterMediaReceiver(mediaChangedBroadcastReceiver: MediaChangedBroadcastReceiver) {
            // Make sure we unregister the receiver
            try {
                val receiver = AppContext.requireContext()
                // Must be called with a receiver registered by the two register helpers, since
                // both register on this same application context.
                receiver.unregisterReceiver(mediaChangedBroadcastReceiver)
            } catch (ill: IllegalArgumentException) {
                // A receiver that was never registered, or was already unregistered, throws
                // IllegalArgumentException; it is reported as a warning so a double unregister
                // does not crash.
                AppLog.reportWarning("Unable to unregister mediaChangedBroadcastReceiver, maybe already unregistered?\n$ill")
            }
        }

        @JvmStatic
        fun parseExtras(jsonString: String): Extras {
            // Parse the JSON string into a Map
            val jsonObject = JSONObject(jsonString)
            // Every value is read with getString, so numbers and booleans in the JSON become their
            // string forms in the Extras map.
            val map: MutableMap<String, String> = mutableMapOf()

            // Iterate through each key in the JSON object
            jsonObject.keys().forEach { key ->
                val value = jsonObject.getString(key)
                map[key] = value
            }

            // Create an Extras object from the map
            return Extras(map)
        }

        @JvmStatic
        fun extrasToJson(extras: Extras): String {
            val map = extras.map
            // Mirrors headersToJson: an empty map short-circuits to "{}", and keys are inserted in
            // sorted order.
            val json = if (map.isEmpty()) {
                "{}"
            } else {
                JSONObject().apply {
                    map.toSortedMap().forEach { (k, v) -> put(k, v) }
                }.toString()
            }
            return json
        }

        @JvmStatic
        fun parseJsonToMap(jsonString: String): LinkedHashMap<String, String> {
            // Invalid JSON makes the JSONObject constructor throw JSONException, which is not
            // caught here.
            val jsonObject = JSONObject(jsonString)
            // LinkedHashMap keeps keys in the order the JSONObject iterator returns them, and
            // values are stringified as in parseExtras.
            val map = LinkedHashMap<String, String>()
            jsonObject.keys().forEach { key ->
                val value = jsonObject.getString(key)
                map[key] = value
            }
            return map
        }
    }

    override fun matches(task: DataTask): Boolean {
        // Returning true makes this processor accept any task it is offered.
        return true
    }

    override fun process(task: DataTask) {
    }
    /**
     * Start failures are logged without the error code, so the failure reason is not recorded.
     */
    override fun onSessionStartFailed(session: CastSession, error: Int) {
        AppLog.logDebug("CastSession start failed")
    }

    /**
     * Ending is only logged; no playback or session state is released here.
     */
    override fun onSessionEnded(session: CastSession, error: Int) {
        AppLog.logDebug("CastSession ended")
    }

    /**
     * The suspend reason is not logged, only the fact that the session was suspended.
     */
    override fun onSessionSuspended(session: CastSession, reason: Int) {
        AppLog.logDebug("CastSession suspended")
    }

    /**
     * The session id is not recorded, so these logs cannot be tied to a specific session.
     */
    override fun onSessionStarted(session: CastSession, sessionId: String) {
        AppLog.logDebug("CastSession started")
    }

    /**
     * Logs the start of session teardown, before onSessionEnded is called.
     */
    override fun onSessionEnding(session: CastSession) {
        AppLog.logDebug("CastSession ending")
    }

    /**
     * The wasSuspended flag is ignored; a resumed session is logged the same way either way.
     */
    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        AppLog.logDebug("CastSession resumed")
    }

    /**
     * Logs the resume attempt, which ends in either onSessionResumed or onSessionResumeFailed.
     */
    override fun onSessionResuming(session: CastSession, sessionId: String) {
        AppLog.logDebug("CastSession resuming")
    }

    /**
     * Logs the session start attempt, which ends in either onSessionStarted or
     * onSessionStartFailed.
     */
    override fun onSessionStarting(session: CastSession) {
        AppLog.logDebug("CastSession starting")
    }

    /**
     * As with start failures, the error code is dropped and only the event is logged.
     */
    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        AppLog.logDebug("CastSession resume failed")
    }
}
