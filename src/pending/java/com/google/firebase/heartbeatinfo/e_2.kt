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
import androidx.recyclerview.widget.RecyclerView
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
import com.google.android.gms.internal.location.zzdz
import com.google.android.gms.internal.location.zzed
import com.google.firebase.components.ComponentRegistrar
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
import queue.TaskHandler
import app.reader.fxl.ReaderPageHost
import smil.SmilMediaId
import app.startup.ui.SplashErrorDismissListener
import task.Task
import app.util.time.DateFormats
import timezone.TimeZones
import app.geofence.LibraryUtils

class e_2() : android.support.wearable.internal.view.drawer.d_2,
    com.google.firebase.components.g_2,
    com.typesafe.config.impl.x1_2,
    io.sentry.q2_2,
    io.sentry.clientreport.f_2,
    com.google.android.gms.internal.location.a_2,
    com.google.android.gms.cast.framework.i_2<com.google.android.gms.cast.framework.d_2>,
    com.google.protobuf.i0_2,
    TaskHandler {

    /**
     * The arguments are ignored. This builds the same empty instance as the primary constructor.
     */
    constructor(drawer: android.support.wearable.internal.view.drawer.c_2, flag: Boolean) : this()

    companion object {
        @JvmField
        val INSTANCE = e_2()

        @JvmStatic
        fun isDownloadServiceRunning(context: Context): Boolean {
            val foregrounded: Boolean = AppRestarter.isForegrounded
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var running = false
            val serviceList = manager.getRunningServices(Integer.MAX_VALUE)
            for (service in serviceList) {
                if (DownloadService::class.java.name == service.service.className) {
                    running = true
                    break
                }
            }
            AppLog.withTag(
                "DownloadService",
                "Checking startDownload: foregrounded=$foregrounded, running=$running"
            )
            // This is true when the service is listed as running or when the app is foregrounded.
            // Callers treat it as "the service can be started or reused", so a foregrounded app
            // passes even with no service running.
            return running || foregrounded
        }

        @JvmStatic
        fun canCancelDownload(context: Context): Boolean {
            val result = isDownloadServiceRunning(context)
            val downloads = getDownloads()
            val remainingDownloads = LibraryUtils.hasItems(downloads)
            AppLog.withTag(
                "DownloadService",
                "Checking cancelDownload: canStartOrReuseService=$result, remainingDownloads=$remainingDownloads"
            )
            // Both must hold: the service can be reached, and the pending added-downloads message
            // still lists items.
            return result && remainingDownloads
        }

        @JvmStatic
        fun createTitleDetailsIntent(context: Context, productId: String, useFadingTransaction: Boolean): Intent {
            val intent = Intent(context, TitleDetailsActivity::class.java)
            intent.putExtra("ProductId", productId)
            intent.putExtra("useFadingTransaction", useFadingTransaction)
            return intent
        }

        @JvmStatic
        fun getFastAdapterItem(holder: RecyclerView.ViewHolder?): com.mikepenz.fastadapter.g_2<*, *, out RecyclerView.ViewHolder>? {
            // A null holder, a missing tag, or a tag of another type gives null.
            return holder?.itemView?.getTag(R.id.fastadapter_item) as? com.mikepenz.fastadapter.g_2<*, *, out RecyclerView.ViewHolder>
        }

        @JvmStatic
        fun isClassAvailable(loaded: io.sentry.n3_2?, s: String): Boolean {
            return loadClassOrLog(s, loaded?.logger) != null
        }

        @JvmStatic
        fun loadClassOrLog(s: String, logger: io.sentry.i0_2?): Class<*>? {
            var ret: Class<*>?
            try {
                // Class.forName also runs static initialisers, so failures there are caught by the
                // Throwable branch below.
                ret = Class.forName(s)
            } catch (e: ClassNotFoundException) {
                // A missing class is expected and logged at DEBUG. Other load failures are logged
                // at ERROR. With a null logger, failures are silent.
                if (logger != null) {
                    logger.b(io.sentry.c3_2.DEBUG, "Class not available:$s", e)
                }
                ret = null
            } catch (e: UnsatisfiedLinkError) {
                if (logger != null) {
                    logger.b(io.sentry.c3_2.ERROR, "Failed to load (UnsatisfiedLinkError) $s", e)
                }
                ret = null
            } catch (e: Throwable) {
                if (logger != null) {
                    logger.b(io.sentry.c3_2.ERROR, "Failed to initialize $s", e)
                }
                ret = null
            }

            return ret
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
        ): ReaderPageHost {
            val args = Bundle().apply {
                putString("bookId", bookId)
                putInt("firstResourceIndex", leftIndex)
                putString("firstUrl", startUrlLeft)
                putInt("secondResourceIndex", rightIndex)
                putString("secondUrl", startUrlRight)
                putBoolean("centered", centered)
            }
            val ret = ReaderPageHost()
            ret.arguments = args
            ret.activityListener = activityListener
            return ret
        }

        @JvmStatic
        fun parseProductLink(link: MediaOverlayNode): SmilMediaId? {
            // The text must contain '#', because index 1 is read. For example, "p1#frag#x" gives
            // "p1" and "frag", and anything after a second '#' is ignored. The index is only read
            // once an audio src is present, so a node with no audio returns null and never throws.
            val productParts = link.text.split("#")
            val audio = link.audio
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
            // Media intents carry a file: URI, and a filter that declares no scheme would not
            // match intents that have data.
            filter.addDataScheme("file")

            val receiver = AppContext.requireContext()
            // The receiver stays registered on the application context until
            // unregisterMediaReceiver is called with the returned instance.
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
            // Unlike registerMediaMountListener, this also reports eject and unmount, not only
            // mount.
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
            // The loop stops once the remainder is blank, so trailing whitespace that no rewriter
            // consumes is dropped. Rewriters are tried in list order and the first match wins.
            while (remainingInput.isNotBlank()) {
                var isMatchFound = false
                for (rewriter in list) {
                    // The callback is the only way the loop advances after a match: a rewriter
                    // that returns a match without shortening the rest through it leaves
                    // remainingInput unchanged, and the loop never ends.
                    val match = rewriter.match(remainingInput) { rest -> remainingInput = rest }
                    if (match != null) {
                        result += match
                        isMatchFound = true
                        break
                    }
                }
                if (!isMatchFound) {
                    // Nothing matched here, so one character is copied through unchanged and the
                    // scan moves on by one.
                    result += remainingInput.substring(0, 1) // Add the unmatched upcoming character to the output string
                    remainingInput = remainingInput.drop(1)
                }
            }
            return result
        }

        /**
         * Replaces the values of query parameters whose names match one of [keysToRedact].
         */
        @JvmStatic
        fun redactQueryParameters(url: String, replacement: String, keysToRedact: List<Regex>): String {
            // If the pattern finds no query, the URL is returned unchanged. Otherwise the first
            // capture group is taken as the raw query.
            val query = com.instana.android.core.util.j_2.a.find(url)?.groupValues?.get(1) ?: return url
            val parameters = query.split("&").map { parameter ->
                val keyValue = parameter.split("=")
                val key = keyValue.getOrNull(0)
                val value = keyValue.getOrNull(1)
                if (key != null && value != null) {
                    // Keys are tested with find, so a partial hit counts. Regex("token") redacts
                    // both "token=abc" and "access_token=x". A parameter without '=' is kept as
                    // written.
                    if (keysToRedact.any { it.find(key) != null }) "$key=$replacement" else "$key=$value"
                } else {
                    parameter
                }
            }
            // Every occurrence of the query text in the URL is replaced, not only the one after
            // '?'. For example, "?token=abc&page=2" becomes "?token=<replacement>&page=2".
            return url.replace(query, parameters.joinToString("&"))
        }

        @JvmStatic
        fun cancelDownload(context: Context, downloadableId: String) {
            // Nothing is sent unless the service is reachable and downloads remain.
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
        fun newMessagesFragment(messages: List<CharSequence>): SiteMessagesDialogFragment {
            return SiteMessagesDialogFragment().apply {
                arguments = bundleOf(
                    "MESSAGES" to ArrayList(messages)
                )
            }
        }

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
                // Omitted parameters are stored as null entries.
                arguments = bundleOf(
                    "TITLE_RES" to title,
                    "CONTENT_RES" to content,
                    "TITLE_RAW" to rawTitle,
                    "CONTENT_RAW" to rawContent
                )
                // The handlers are set on the instance, not in the arguments. Only the arguments
                // bundle survives a fragment the framework recreates.
                this.clickHandler = clickHandler
                this.dismissHandler = dismissHandler
            }
        }

        @JvmStatic
        fun lockOutApplication(bookView: BaseApplication?, throwable: WebCallError?) {
            // While the splash error is showing, lockout is skipped entirely.
            if (!StartUpActivity.isShowingSplashError) {
                // The state is set at once, on the calling thread. The callback is posted to the
                // main thread later. A null bookView still leaves the app locked out.
                BaseApplication.launchState = LaunchState.LOCKED_OUT

                CoroutineScope(Dispatchers.Main).launch {
                    bookView?.onLockedOut(throwable)
                }
            }
        }

        @JvmStatic
        fun restartApp(context: Context) {
            val i = context.packageManager
                .getLaunchIntentForPackage(context.packageName)
            // With no launch intent the method returns and the process keeps running.
            if (i == null) {
                return
            }
            // CLEAR_TASK only takes effect together with NEW_TASK, and both are needed to start
            // from a non-activity context.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.putExtra("show_dialog", true)
            AppLog.info("App is going to restart!")
            ContextCompat.startActivity(context, i, null)
            // The process is killed right after the activity start is requested, so nothing after
            // this call runs.
            kotlin.system.exitProcess(0)
        }

        @JvmStatic
        public fun startDownloadService(context: Context, data: DownloadData?) {
            // The start request is dropped when the app is neither foregrounded nor has the
            // service running.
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
            productShort: ProductShort_OLD,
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
            intent.putExtra("EXTRA_DOWNLOADS_PRODUCTSHORT", productShort as Parcelable)

            intent.putExtra("EXTRA_DOWNLOADS_PRODUCTDETAIL", productDetail)
            intent.putExtra("EXTRA_DOWNLOADS_INCLUDE_PREVIOUS_TRACKS", includePreviousTracks)

            ContextCompat.startForegroundService(context, intent)
        }

        @JvmStatic
        fun getDownloads(): List<*>? {
            val message =
                DownloadService.incomingMessages.getMessage(AddedDownloadsMessage::class.java)
            return message?.downloadables
        }

        @JvmStatic
        @JvmOverloads
        fun readLogcat(): String {
            try {
                // -d dumps the current buffer and exits, so the read loop ends. On IOException an
                // empty string is returned.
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
                AppLog.exception(t)
                return ""
            }
        }

        @JvmStatic
        fun getFormattedDates(soonestDueDateOrLoanGrantedInstant: Instant?): String? {
            if (soonestDueDateOrLoanGrantedInstant == null) {
                return null
            }
            // The instant is shown as local time in TimeZones.DEFAULT. A null instant gives null.
            val date = LocalDateTime(soonestDueDateOrLoanGrantedInstant.getMillis(), TimeZones.DEFAULT)
            val format1 = DateFormats.formatter.print(date)
            return format1
        }

        @JvmStatic
        public fun headersToJson(headerMap: Map<String?, String?>): String {
            val json = if (headerMap.isEmpty()) "{}" else JSONObject().run {
                for ((k, v) in headerMap) {
                    // With JSONObject, putting a null value removes the key, so headers with null
                    // values are left out of the result.
                    put(k, v)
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
                receiver.unregisterReceiver(mediaChangedBroadcastReceiver)
            } catch (ill: IllegalArgumentException) {
                AppLog.warning("Unable to unregister mediaChangedBroadcastReceiver, maybe already unregistered?\n$ill")
            }
        }

        @JvmStatic
        fun parseEventField(
            event: io.sentry.m2_2,
            fieldName: String,
            reader: io.sentry.f1_2,
            logger: io.sentry.i0_2
        ): Boolean {
            // The method returns true when the field was consumed into the event. It returns false
            // for unknown names so the caller can handle them.
            when (fieldName) {
                "debug_meta" -> {
                    event.n =
                        reader.n0(logger, io.sentry.d_2(24)) as io.sentry.protocol.d_2
                    return true
                }

                "server_name" -> {
                    event.k = reader.v0()
                    return true
                }

                "contexts" -> {
                    val contexts = io.sentry.d_2.e(reader, logger)
                    // Contexts are merged into the existing map rather than replacing it.
                    event.b.putAll(contexts)
                    return true
                }

                "environment" -> {
                    event.g = reader.v0()
                    return true
                }

                "breadcrumbs" -> {
                    event.m =
                        reader.S(logger, io.sentry.d_2(0))
                    return true
                }

                "sdk" -> {
                    event.c = reader.n0(logger, io.sentry.protocol.j_2(6)) as io.sentry.protocol.q_2
                    return true
                }

                "dist" -> {
                    event.l = reader.v0()
                    return true
                }

                "tags" -> {
                    event.e = com.google.android.gms.common.wrappers.a_2.b1(reader.m0() as Map<String, String>)
                    return true
                }

                "user" -> {
                    event.i = reader.n0(
                        logger,
                        io.sentry.protocol.j_2(17)
                    ) as io.sentry.protocol.c0_2
                    return true
                }

                "extra" -> {
                    event.p = com.google.android.gms.common.wrappers.a_2.b1(reader.m0() as Map<String, Any>)
                    return true
                }

                "event_id" -> {
                    event.a = reader.n0(
                        logger,
                        io.sentry.protocol.j_2(8)
                    ) as io.sentry.protocol.s_2
                    return true
                }

                "release" -> {
                    event.f = reader.v0()
                    return true
                }

                "request" -> {
                    event.d = reader.n0(logger, io.sentry.protocol.j_2(3)) as io.sentry.protocol.n_2
                    return true
                }

                "platform" -> {
                    event.h = reader.v0()
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun parseExtras(jsonString: String): Extras {
            // Parse the JSON string into a Map
            val jsonObject = JSONObject(jsonString)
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
            val map = extras.a
            val json = if (map.isEmpty()) {
                "{}"
            } else {
                JSONObject().apply {
                    // Keys are sorted before insertion, so the same extras always produce the same
                    // JSON text. For example, {b=2, a=1} gives {"a":"1","b":"2"}.
                    map.toSortedMap().forEach { (k, v) -> put(k, v) }
                }.toString()
            }
            return json
        }

        @JvmStatic
        fun parseJsonToMap(jsonString: String): LinkedHashMap<String, String> {
            val jsonObject = JSONObject(jsonString)
            val map = LinkedHashMap<String, String>()
            jsonObject.keys().forEach { key ->
                val value = jsonObject.getString(key)
                map[key] = value
            }
            return map
        }
    }

    /**
     * Every task is accepted and processing does nothing.
     */
    override fun accept(task: Task): Boolean {
        return true
    }

    override fun process(task: Task) {
    }

    fun removeLocationListener(
        client: com.google.android.gms.internal.location.m_2,
        listenerKey: com.google.android.gms.common.api.internal.j_2<*>,
        removeFromService: Boolean,
        completionSource: com.google.android.gms.tasks.j_2<Boolean>
    ) {
        // Removal and cleanup happen under the client's lock, so a concurrent remove of the same
        // key sees null and completes with false.
        synchronized(client.B) {
            val holder = client.B.remove(listenerKey) as com.google.android.gms.internal.location.l_2?
            if (holder == null) {
                // The key was not registered, or was already removed, so the result is false and
                // no service call is made.
                completionSource.b(false)
            } else {
                // Clear the references kept by the listener holder
                val listenerHolder = holder.k.a()
                listenerHolder.b = null
                listenerHolder.c = null

                // Without removeFromService the task completes true at once. Otherwise the
                // callback passed to the service completes it.
                if (removeFromService) {
                    // The request type and transaction code depend on this feature check, and each
                    // branch builds its own callback.
                    if (client.C(com.google.android.gms.location.g_2.b)) {
                        val service =
                            client.p() as com.google.android.gms.internal.location.a0_2
                        val identityHashCode = System.identityHashCode(holder)
                        val request = zzdz(
                            1,
                            null,
                            holder,
                            null,
                            "ILocationListener@$identityHashCode"
                        )
                        val callback = com.google.android.gms.internal.location.h_2(true, completionSource)
                        val parcel = service.d0()
                        com.google.android.gms.internal.location.d_2.b(parcel, request)
                        parcel.writeStrongBinder(callback)
                        service.h0(parcel, 89)
                    } else {
                        val service =
                            client.p() as com.google.android.gms.internal.location.a0_2
                        val callback = com.google.android.gms.internal.location.f_2(true, completionSource)
                        val request =
                            zzed(2, null, holder, null, null, callback, null)
                        val parcel = service.d0()
                        com.google.android.gms.internal.location.d_2.b(parcel, request)
                        service.h0(parcel, 59)
                    }
                } else {
                    completionSource.b(true)
                }
            }
        }
    }

    override fun now(): io.sentry.p2_2 {
        // A new instance is returned on every call.
        return io.sentry.z2_2()
    }

    /**
     * Components whose a is non-null are rebuilt with a platforminfo.d_2 built from them as the
     * sixth argument. All others pass through as they are, and the order is kept.
     */
    override fun b(componentRegistrar: ComponentRegistrar): List<com.google.firebase.components.b_2<*>> {
        val components = ArrayList<com.google.firebase.components.b_2<*>>()
        for (component in componentRegistrar.components) {
            val name = component.a
            val result = if (name != null) com.google.firebase.components.b_2(
                name,
                component.b,
                component.c,
                component.d,
                component.e,
                com.google.firebase.platforminfo.d_2(component, 1, name),
                component.g
            ) else component
            components.add(result)
        }
        return components
    }

    override fun p(): Boolean {
        return false
    }

    override fun k() {
        // This always throws.
        throw IllegalArgumentException("Received null adapter.")
    }

    override fun m(givenFile: com.google.android.gms.cast.framework.media.a_2, filename: String): com.typesafe.config.q_2 {
        val file = File(filename)
        return com.typesafe.config.impl.x0_2(file, givenFile)
    }

    override fun i(
        session: com.google.android.gms.cast.framework.d_2,
        code: Int
    ) {
        AppLog.debug("CastSession start failed")
    }

    override fun f(
        session: com.google.android.gms.cast.framework.d_2,
        code: Int
    ) {
        AppLog.debug("CastSession ended")
    }

    override fun a(
        report: io.sentry.clientreport.d_2,
        value: io.sentry.i_2
    ) {
    }

    override fun c(
        session: com.google.android.gms.cast.framework.d_2,
        code: Int
    ) {
        AppLog.debug("CastSession suspended")
    }

    override fun h(
        report: io.sentry.clientreport.d_2,
        entry: io.sentry.v2_2
    ) {
    }

    override fun n(
        session: com.google.android.gms.cast.framework.d_2,
        sessionId: String
    ) {
        AppLog.debug("CastSession started")
    }

    override fun s(session: com.google.android.gms.cast.framework.d_2) {
        AppLog.debug("CastSession ending")
    }

    override fun q(
        session: com.google.android.gms.cast.framework.d_2,
        flag: Boolean
    ) {
        AppLog.debug("CastSession resumed")
    }

    override fun d(
        session: com.google.android.gms.cast.framework.d_2,
        sessionId: String
    ) {
        AppLog.debug("CastSession resuming")
    }

    override fun j(session: com.google.android.gms.cast.framework.d_2) {
        AppLog.debug("CastSession starting")
    }

    override fun r(
        session: com.google.android.gms.cast.framework.d_2,
        code: Int
    ) {
        AppLog.debug("CastSession resume failed")
    }

    override fun e(
        report: io.sentry.clientreport.d_2,
        item: io.sentry.r2_2
    ) {
    }

    override fun o(item: io.sentry.r2_2): io.sentry.r2_2 {
        return item
    }
}
