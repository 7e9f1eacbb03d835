package io.sentry.hints

import app.access.StorageDirs
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import app.context.AppContext
import app.context.DetailSection
import app.banner.OldProductTracker
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivity
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.instana.android.Instana
import com.tonyodev.fetch2core.InterruptMonitor
import app.epub.AudioReference
import app.epub.MediaOverlayNode
import io.sentry.ITransportFactory
import io.sentry.RequestDetails
import io.sentry.SentryDate
import io.sentry.SentryDateProvider
import io.sentry.SentryEvent
import io.sentry.SentryNanotimeDate
import io.sentry.SentryOptions
import io.sentry.transport.AsyncHttpTransport
import io.sentry.transport.ITransport
import io.sentry.transport.RateLimiter
import java.io.File
import java.util.Objects
import kotlinx.coroutines.runBlocking
import app.loan.LoanEventListener
import app.log.AppLog
import net.zetetic.database.sqlcipher.SQLiteConnection
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook
import app.network.syncProgressToSentry
import app.product3.WishlistEntryController
import app.storage2.ResetExecutionTimeJob
import app.xml.XmlNode

class i_2 :
    ITransportFactory,
    SentryDateProvider,
    com.instana.android.Logger,
    InterruptMonitor,
    SQLiteDatabaseHook,
    LoanEventListener {
    /**
     * Always false, so anything polling this monitor never sees an interruption request.
     */
    override fun isInterrupted(): Boolean {
        return false
    }

    override fun create(
        options: SentryOptions,
        requestDetails: RequestDetails
    ): ITransport {
        // Fails fast with a NullPointerException carrying "options is required" before any
        // transport part is read from options.
        Objects.requireNonNull(options, "options is required")
        val transportGate = options.transportGate
        // Each call builds its own RateLimiter from these options and passes it, with the options'
        // transport gate, to the new asynchronous transport.
        val rateLimiter = RateLimiter(options)
        return AsyncHttpTransport(
            options,
            rateLimiter,
            transportGate,
            requestDetails
        )
    }

    override fun postKey(connection: SQLiteConnection?) {
    }

    override fun preKey(connection: SQLiteConnection?) {
        connection?.execute("PRAGMA cipher_memory_security = OFF", null, null)
    }

    /**
     * All three loan callbacks ignore their events.
     */
    override fun onLoanCancel() {
    }

    override fun onLoanFailure(errorText: String) {
    }

    override fun onLoanSuccess(loanInfo: LoanInfo) {
    }

    override fun now(): SentryDate {
        // A new date is built on every call, so each value reflects the moment now() is invoked.
        return SentryNanotimeDate()
    }

    override fun log(level: Int, tag: String, message: String, error: Throwable?) {
        // The tag argument is dropped; only level, message and error go on to logInstanaMessage.
        logInstanaMessage(level, message, error)
    }

    fun applicationInstance(): BaseApplication {
        // Returns the stored instance without locking when one exists; otherwise it checks again
        // inside a lock on this object, so only one thread creates and stores a BaseApplication.
        return BaseApplication.instance ?: synchronized(this) {
            BaseApplication.instance ?: BaseApplication().also { BaseApplication.instance = it }
        }
    }

    /**
     * Uses the same double-checked creation as applicationInstance(), locking on this instance.
     */
    fun getInstance(): OldProductTracker {
        return OldProductTracker.instance ?: synchronized(this) {
            OldProductTracker.instance ?: OldProductTracker().also { OldProductTracker.instance = it }
        }
    }

    companion object {
        @JvmField
        var a_3: i_2? = null

        @JvmField
        var b: i_2? = null

        /**
         * Created once when the companion is initialised, unlike a_3 and b, which start null.
         */
        @JvmField
        val c: i_2 = i_2()

        @JvmStatic
        fun addDeviceTags(
            application: BaseApplication,
            deviceInfo: SentryEvent
        ) {
            // The outer try stops any failure in progress sync, session tagging or the disk check
            // from escaping, and reports it through AppLog instead.
            try {
                // The inner try isolates the repository access, the reset job and the background
                // check, so a failure there still lets the later tags be added.
                try {
                    AppContext.getRepository()
                    // runBlocking blocks the calling thread until the job finishes, as does the
                    // progress sync below.
                    runBlocking { ResetExecutionTimeJob().run() }
                    // isBackgroundRestricted exists only from API 28, so on older versions the tag
                    // is "false".
                    val isBackgroundRestricted = Build.VERSION.SDK_INT >= 28 &&
                        (application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted
                    deviceInfo.setTag("backgroundRestricted", isBackgroundRestricted.toString())
                } catch (e: Exception) {
                    AppLog.reportException(e)
                }

                runBlocking {
                    syncProgressToSentry(
                        application,
                        deviceInfo
                    )
                }
                val instanaId = Instana.sessionId
                // No instanaId tag is set when there is no Instana session id.
                instanaId?.let {
                    deviceInfo.setTag("instanaId", it)
                }

                // Uses the first writable directory; when there is none, or the lookup or cast
                // fails, -2 is recorded so the tag is still written.
                val freeSpace: Long = try {
                    (StorageDirs.findWritableDirs().first() as File).freeSpace
                } catch (e: Exception) {

                    -2L
                }
                deviceInfo.setTag("freeDiskSpace", freeSpace.toString())
            } catch (e: Exception) {
                AppLog.reportException(e)
            }


        }

        @JvmStatic
        fun myMagazinesIntent(
            context: Context?,
            periodicalId: String?,
            periodicTitle: String?,
            managePeriodic: Boolean
        ): Intent {
            // The three extras go under fixed keys, and a null id or title is stored as a null
            // extra rather than left out.
            val intent = Intent(context, MyMagazinesActivity::class.java)
            intent.putExtra("MAGAZINE_ID", periodicalId)
            intent.putExtra("MAGAZINE_TITLE", periodicTitle)
            intent.putExtra("MAGAZINE_MANAGE", managePeriodic)
            return intent
        }

        @JvmStatic
        fun wishlistEntryController(
            productId: String?,
            disallowedMenuIds: List<Int>
        ): WishlistEntryController {
            return WishlistEntryController(productId, disallowedMenuIds)
        }

        @JvmStatic
        fun removeActivityEntry(
            screen: DetailSection?,
            title: String?
        ) {
            // Walks from the top of the stack down, so only the most recent entry matching both
            // screen (by identity) and title (by equality) is removed; if nothing matches, the
            // stack is unchanged.
            for (index in BaseApplication.navigationStack.indices.reversed()) {
                val backNavigationStep = BaseApplication.navigationStack[index]
                if (screen === backNavigationStep.screen && title == backNavigationStep.title) {
                    BaseApplication.navigationStack.removeAt(index)
                    break
                }
            }
            Objects.toString(screen)
        }

        @JvmStatic
        fun logInstanaMessage(priority: Int, message: String, exception: Throwable?) {
            // Messages with this text can span several lines, and only the first line is kept;
            // e.g. "Max beacon-generation rate exceeded\nmore" is reduced to its first line.
            val baseMessage =
                if (message.contains("Max beacon-generation rate exceeded")) {
                    message.split("\n").first()
                } else {
                    message
                }
            // WARN is sent as a warning, ERROR and ASSERT as reported messages, and every other
            // priority only as a verbose log; each line carries the priority, message and
            // exception message, which reads "null" when there is no exception.
            when (priority) {
                Log.WARN -> AppLog.reportWarningWithTag(
                    "InstanaLog",
                    "$priority - Instana - $baseMessage - ${exception?.message}"
                )

                Log.ERROR, Log.ASSERT -> AppLog.reportMessageWithTag(
                    "InstanaLog",
                    "$priority - Instana - $baseMessage - ${exception?.message}"
                )

                else -> AppLog.logVerboseWithTag(
                    "InstanaLog",
                    "$priority - Instana - $baseMessage - ${exception?.message}"
                )
            }
        }

        @JvmStatic
        fun parseMediaOverlay(node: XmlNode, baseUrl: String): ArrayList<MediaOverlayNode> {
            // Builds a flat list in document order: each par with usable text and audio adds one
            // node, each seq is parsed recursively and its nodes appended in place, and other
            // elements are skipped.
            return ArrayList<MediaOverlayNode>().apply {
                for (child in node.children) {
                    // Every child must be an XmlNode; any other type throws ClassCastException.
                    child as XmlNode
                    when (child.name) {
                        "par" -> {
                            // A missing or blank text src drops the whole par.
                            val fragment = (child.firstNamed("text")?.attributes?.get("src") as String?)
                                ?.takeIf { it.isNotBlank() }?.let { textSrc0 ->
                                    val textSrc = if (textSrc0.split("#").size > 1) {
                                        textSrc0
                                    } else {
                                        "$textSrc0#NO_ANCHOR"
                                    }
                                    // A par with no audio element, or whose audio src is missing
                                    // or blank, yields no node.
                                    child.firstNamed("audio")?.let { audioElement ->
                                        val audioSrc = audioElement.attributes["src"] as String?

                                        val audio =
                                            audioSrc?.takeIf { it.isNotBlank() }?.let { src ->
                                                val url = kotlin.jvm.internal.i_2.resolveHref(baseUrl, src)
                                                val clipBegin = audioElement.attributes["clipBegin"] as String?
                                                // When the clock value can't be read, begin falls back
                                                // to 0.0 and end to Double.MAX_VALUE, which leaves the
                                                // clip open-ended.
                                                val beginSecs = clockSeconds(clipBegin) ?: 0.0
                                                val clipEnd = audioElement.attributes["clipEnd"] as String?
                                                val endSecs =
                                                    clockSeconds(clipEnd) ?: Double.MAX_VALUE
                                                // A clip whose begin is after its end, e.g.
                                                // clipBegin "5s" with clipEnd "2s", is dropped along
                                                // with its par; equal values are kept.
                                                if (beginSecs > endSecs) {
                                                    null
                                                } else {
                                                    AudioReference(
                                                        src = url,
                                                        from = beginSecs,
                                                        to = endSecs
                                                    )
                                                }
                                            }

                                        audio?.let {
                                            // The text href and the audio href both go through
                                            // resolveHref with the same baseUrl.
                                            MediaOverlayNode(
                                                text = kotlin.jvm.internal.i_2.resolveHref(baseUrl, textSrc),
                                                audio = audio
                                            )
                                        }
                                    }
                                }
                            fragment?.let { add(it) }
                        }

                        "seq" -> {
                            // Nested seq elements are flattened into this list, however deep they
                            // go.
                            addAll(parseMediaOverlay(child, baseUrl))
                        }
                    }
                }
            }
        }

        /**
         * A SMIL clock value in seconds: "h:mm:ss.f", "mm:ss.f", or a number with an optional
         * "h", "min", "s" or "ms" unit (plain numbers are seconds). Null when it can't be read.
         */
        private fun clockSeconds(value: String?): Double? {
            // Null, empty or whitespace-only input gives null.
            val text = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            if (text.contains(":")) {
                // Every colon part must be a number; one bad part makes clockSeconds itself return
                // null, because map is inline.
                val parts = text.split(":").map { it.toDoubleOrNull() ?: return null }
                // Folds the parts as base-60 digits: "1:02:03.5" gives ((0*60+1)*60+2)*60+3.5 =
                // 3723.5, and "02:30" gives 150.
                return parts.fold(0.0) { total, part -> total * 60 + part }
            }
            return when {
                // "ms" is tested before "s" because it also ends in "s": "500ms" gives 0.5, "2min"
                // gives 120, "1.5h" gives 5400, "12s" gives 12, and "7" gives 7.
                text.endsWith("ms") -> text.dropLast(2).toDoubleOrNull()?.div(1000)
                text.endsWith("min") -> text.dropLast(3).toDoubleOrNull()?.times(60)
                text.endsWith("h") -> text.dropLast(1).toDoubleOrNull()?.times(3600)
                text.endsWith("s") -> text.dropLast(1).toDoubleOrNull()
                else -> text.toDoubleOrNull()
            }
        }

    }
}
