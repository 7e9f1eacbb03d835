package io.sentry.hints

import app.access.StorageDirs
import android.content.Context
import android.content.Intent
import android.util.Log
import app.context.AppContext
import app.context.DetailSection
import app.banner.OldProductTracker
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.catalog2.magazines.MyMagazinesActivity
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.google.android.gms.internal.measurement.p4_2
import com.squareup.picasso.e0_2
import com.tonyodev.fetch2core.o_2
import com.typesafe.config.impl.b1_2
import com.typesafe.config.impl.x1_2
import app.epub.AudioReference
import app.epub.MediaOverlayNode
import io.reactivex.rxjava3.internal.operators.observable.v0_2
import io.sentry.android.core.h0_2
import io.sentry.f3_2
import io.sentry.i0_2
import io.sentry.m2_2
import io.sentry.n3_2
import io.sentry.p2_2
import io.sentry.q2_2
import io.sentry.r0_2
import io.sentry.transport.p_2
import io.sentry.u1_2
import io.sentry.x2_2
import java.util.Objects
import kotlin.reflect.jvm.internal.impl.descriptors.c1_2
import kotlin.reflect.jvm.internal.impl.types.c0_2
import kotlin.reflect.jvm.internal.impl.types.e1_2
import kotlin.reflect.jvm.internal.impl.types.l0_2
import kotlin.reflect.jvm.internal.impl.types.q1_2
import kotlin.reflect.jvm.internal.impl.types.t1_2
import kotlin.reflect.jvm.internal.impl.types.v_2
import app.loan.LoanEventListener
import app.log.AppLog
import app.login.DefaultResults
import net.zetetic.database.sqlcipher.SQLiteConnection
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook
import app.network.SyncProgressJob
import app.product3.WishlistEntryController
import app.storage2.ResetExecutionTimeJob
import app.xml.XmlNode

class i_2 :
    e0_2,
    x1_2,
    r0_2,
    q2_2,
    h_2,
    com.google.android.gms.tasks.a_2,
    o_2,
    io.reactivex.rxjava3.functions.f_2,
    SQLiteDatabaseHook, h0_2,
    LoanEventListener {
    override fun isInterrupted(): Boolean {
        return false
    }

    override fun a(
        options: n3_2,
        rateLimiter: p4_2
    ): io.sentry.transport.i_2 {
        org.slf4j.helpers.h_2.Y0(options, "options is required")
        val transportGate = options.transportGate
        val interceptor = p_2(options)
        return io.sentry.transport.e_2(
            options,
            interceptor,
            transportGate,
            rateLimiter
        )
    }

    override fun c(task: com.google.android.gms.tasks.i_2?): Any? {
        return null
    }

    override fun postKey(connection: SQLiteConnection?) {
    }

    override fun preKey(connection: SQLiteConnection?) {
        connection?.execute("PRAGMA cipher_memory_security = OFF", null, null)
    }

    override fun e() {
    }

    override fun d(errorMessage: String) {
    }

    override fun m(
        `object`: com.google.android.gms.cast.framework.media.a_2,
        resource: String
    ): com.typesafe.config.q_2 {
        return b1_2.f(`object`, resource)
    }

    override fun test(t: Any?): Boolean {
        return true
    }

    override fun b(loanInfo: LoanInfo) {
    }

    override fun now(): p2_2 {
        return f3_2()
    }

    /**
     * The null check is repeated inside the lock so that two threads racing past the first check
     * do not each create an instance.
     */
    fun i(): BaseApplication {
        return BaseApplication.instance ?: synchronized(this) {
            BaseApplication.instance ?: BaseApplication().also { BaseApplication.instance = it }
        }
    }

    /**
     * Uses the same double-checked creation as i(), locking on this instance.
     */
    fun j(): OldProductTracker {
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
         * c is created when the class loads. a_3 and b stay null until they are assigned.
         */
        @JvmField
        val c: i_2 = i_2()

        @JvmStatic
        fun f(
            typeParameter: c1_2,
            typeAttr: v_2,
            typeParameterUpperBoundEraser: e1_2,
            erasedUpperBound: c0_2
        ): l0_2 {
            if (typeAttr is kotlin.reflect.jvm.internal.impl.load.java.lazy.types.a_2) {
                var attrWithFlags: kotlin.reflect.jvm.internal.impl.load.java.lazy.types.a_2 = typeAttr
                // When the attribute lacks flag d, it is switched to INFLEXIBLE before the branch
                // below.
                if (!attrWithFlags.d) {
                    attrWithFlags = attrWithFlags.b(kotlin.reflect.jvm.internal.impl.load.java.lazy.types.b_2.INFLEXIBLE)
                }
                return when (attrWithFlags.c) {
                    kotlin.reflect.jvm.internal.impl.load.java.lazy.types.b_2.FLEXIBLE_LOWER_BOUND -> {
                        l0_2(
                            erasedUpperBound,
                            t1_2.INVARIANT
                        )
                    }

                    kotlin.reflect.jvm.internal.impl.load.java.lazy.types.b_2.FLEXIBLE_UPPER_BOUND,
                    kotlin.reflect.jvm.internal.impl.load.java.lazy.types.b_2.INFLEXIBLE -> {
                        // When q().a() is false, the projection comes from the type parameter
                        // itself and not from the erased bound.
                        if (!typeParameter.q().a()) {
                            l0_2(
                                kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.d_2.e(typeParameter).n(),
                                t1_2.INVARIANT
                            )
                        } else {
                            val parameters = erasedUpperBound.v0().getParameters()
                            if (parameters.isEmpty()) {
                                // With no type parameters on the bound's constructor, q1_2.l picks
                                // the projection instead of an out projection.
                                q1_2.l(typeParameter, attrWithFlags)
                            } else {
                                l0_2(
                                    erasedUpperBound,
                                    t1_2.OUT_VARIANCE
                                )
                            }
                        }
                    }
                }
            } else {
                // Any attribute other than the a_2 kind gets the erased bound with out variance.
                return l0_2(
                    erasedUpperBound,
                    t1_2.OUT_VARIANCE
                )
            }
        }


        @JvmStatic
        @Throws(java.io.IOException::class)
        fun q(
            event: m2_2,
            writer: u1_2,
            logger: i0_2
        ) {
            // Throws ClassCastException when the writer is any other u1_2 implementation.
            val jSONWriter = writer as org.greenrobot.eventbus.j_2

            val eventId = event.a
            if (eventId != null) {
                jSONWriter.E("event_id")
                jSONWriter.N(logger, eventId)
            }
            // contexts is always written, even when empty. The other keys are left out when null,
            // and tags, breadcrumbs and extra are also left out when empty.
            jSONWriter.E("contexts")
            jSONWriter.N(logger, event.b)
            val sdk = event.c
            if (sdk != null) {
                jSONWriter.E("sdk")
                jSONWriter.N(logger, sdk)
            }
            val request = event.d
            if (request != null) {
                jSONWriter.E("request")
                jSONWriter.N(logger, request)
            }
            val tags = event.e
            if (tags != null && !tags.isEmpty()) {
                jSONWriter.E("tags")
                jSONWriter.N(logger, event.e)
            }
            if (event.f != null) {
                jSONWriter.E("release")
                jSONWriter.Q(event.f)
            }
            if (event.g != null) {
                jSONWriter.E("environment")
                jSONWriter.Q(event.g)
            }
            if (event.h != null) {
                jSONWriter.E("platform")
                jSONWriter.Q(event.h)
            }
            if (event.i != null) {
                jSONWriter.E("user")
                jSONWriter.N(logger, event.i)
            }
            if (event.k != null) {
                jSONWriter.E("server_name")
                jSONWriter.Q(event.k)
            }
            if (event.l != null) {
                jSONWriter.E("dist")
                jSONWriter.Q(event.l)
            }
            val breadcrumbs = event.m
            if (breadcrumbs != null && !breadcrumbs.isEmpty()) {
                jSONWriter.E("breadcrumbs")
                jSONWriter.N(logger, event.m)
            }
            val debugMeta = event.n
            if (debugMeta != null) {
                jSONWriter.E("debug_meta")
                jSONWriter.N(logger, debugMeta)
            }
            val extras = event.p
            if (extras != null && !extras.isEmpty()) {
                jSONWriter.E("extra")
                jSONWriter.N(logger, event.p)
            }
        }

        @JvmStatic
        fun h(
            application: BaseApplication,
            deviceInfo: x2_2
        ) {
            // The outer catch keeps every failure from reaching the caller. The inner one lets the
            // progress job still be queued when the first block throws.
            try {
                try {
                    AppContext.getRepository()
                    org.chromium.support_lib_boundary.util.b_2.Y(ResetExecutionTimeJob(2, null))
                    val isBackgroundRestricted =
                        org.chromium.support_lib_boundary.util.b_2.M(application)
                    deviceInfo.b("backgroundRestricted", isBackgroundRestricted.toString())
                } catch (e: Exception) {
                    AppLog.reportException(e)
                }

                org.chromium.support_lib_boundary.util.b_2.Y(
                    SyncProgressJob(
                        application,
                        deviceInfo,
                        null
                    )
                )
                // The id is added only when it is non-null.
                val instanaId = com.instana.android.g_2.s
                instanaId?.let {
                    deviceInfo.b("instanaId", it)
                }

                // -2 marks a size that could not be read. This includes an empty directory list,
                // where first() throws NoSuchElementException.
                val freeSpace: Long = try {
                    DefaultResults.freeSpace(StorageDirs.findWritableDirs().first())
                } catch (e: Exception) {

                    -2L
                }
                deviceInfo.b("freeDiskSpace", freeSpace.toString())
            } catch (e: Exception) {
                AppLog.reportException(e)
            }


        }

        @JvmStatic
        fun g(
            context: Context?,
            periodicalId: String?,
            periodicTitle: String?,
            managePeriodic: Boolean
        ): Intent {
            val intent = Intent(context, MyMagazinesActivity::class.java)
            intent.putExtra("MAGAZINE_ID", periodicalId)
            intent.putExtra("MAGAZINE_TITLE", periodicTitle)
            intent.putExtra("MAGAZINE_MANAGE", managePeriodic)
            return intent
        }

        @JvmStatic
        fun k(
            productId: String?,
            disallowedMenuIds: List<String>
        ): WishlistEntryController {
            return WishlistEntryController(productId, disallowedMenuIds)
        }

        @JvmStatic
        fun l(): kotlin.Array<com.tonyodev.fetch2.database.migration.a_2> {

            // The array keeps the listed order (2, 5, 4, 1, 0, 3). Nothing here sorts it.
            return arrayOf(
                com.tonyodev.fetch2.database.migration.b_2(2),
                com.tonyodev.fetch2.database.migration.b_2(5),
                com.tonyodev.fetch2.database.migration.b_2(4),
                com.tonyodev.fetch2.database.migration.b_2(1),
                com.tonyodev.fetch2.database.migration.b_2(0),
                com.tonyodev.fetch2.database.migration.b_2(3)
            )

        }

        @JvmStatic
        fun p(
            screen: DetailSection?,
            title: String?
        ) {
            // Scans from the top so the most recent match is removed, and at most one entry goes.
            // Screen is compared by identity and title by equality.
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
        fun n(priority: Int, message: String, exception: Throwable?) {
            // For the rate-limit message only the text before the first newline is kept.
            val baseMessage =
                if (message.contains("Max beacon-generation rate exceeded")) {
                    message.split("\n").first()
                } else {
                    message
                }
            // Every level uses the same message text. A null exception appears as "null".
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
        fun o(node: XmlNode, baseUrl: String): ArrayList<MediaOverlayNode> {
            return ArrayList<MediaOverlayNode>().apply {
                for (child in node.children) {
                    when (child.name) {
                        "par" -> {
                            val fragment = child.firstStartingWith("text")?.attributes?.get("src")
                                ?.takeIf { it.isNotBlank() }?.let { textSrc0 ->
                                    val textSrc = if (textSrc0.split("#").size > 1) {
                                        textSrc0
                                    } else {
                                        "$textSrc0#NO_ANCHOR"
                                    }
                                    child.firstStartingWith("audio")?.let { audioElement ->
                                        val audioSrc = audioElement.attributes["src"]

                                        val audio =
                                            audioSrc?.takeIf { it.isNotBlank() }?.let { src ->
                                                val url = kotlin.jvm.internal.i_2.w(baseUrl, src)
                                                val clipBegin = audioElement.attributes["clipBegin"]
                                                // When T gives null, begin falls back to 0.0 and end
                                                // to Double.MAX_VALUE, which leaves the clip
                                                // open-ended.
                                                val beginSecs = v0_2.T(clipBegin) ?: 0.0
                                                val clipEnd = audioElement.attributes["clipEnd"]
                                                val endSecs =
                                                    v0_2.T(clipEnd) ?: Double.MAX_VALUE
                                                // A begin later than the end drops the whole par. An
                                                // equal begin and end is kept.
                                                if (beginSecs > endSecs) {
                                                    null
                                                } else {
                                                    AudioReference(
                                                        src = org.greenrobot.eventbus.j_2(
                                                            url,
                                                            baseUrl
                                                        ).C(),
                                                        from = beginSecs,
                                                        to = endSecs
                                                    )
                                                }
                                            }

                                        audio?.let {
                                            MediaOverlayNode(
                                                text = org.greenrobot.eventbus.j_2(
                                                    textSrc,
                                                    baseUrl
                                                ).C(),
                                                audio = audio
                                            )
                                        }
                                    }
                                }
                            fragment?.let { add(it) }
                        }

                        "seq" -> {
                            // Nested seq results are flattened in document order into the same
                            // list.
                            addAll(o(child, baseUrl))
                        }
                    }
                }
            }
        }

    }
}
