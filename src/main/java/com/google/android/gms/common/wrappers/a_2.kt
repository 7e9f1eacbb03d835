package com.google.android.gms.common.wrappers

import android.content.Context
import android.graphics.RectF
import android.os.Looper
import android.view.View
import androidx.media3.common.MediaMetadata
import app.content.ReaderThemer
import app.extras.ExtraKeys
import app.productlist.LoadingListener
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import dagger.hilt.android.EntryPointAccessors
import io.sentry.instrumentation.file.SentryFileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt
import sysavik.SysaVikView

/**
 * Checks, collection, rounding and stream helpers, plus the app's media-metadata, entry-point and
 * theming helpers, called through this name.
 */
object a_2 {
    /** ref, or NullPointerException when it is null. */
    @JvmStatic
    fun <T> E(ref: T?): T = ref ?: throw NullPointerException("null reference")

    /** Throws IllegalStateException with message unless called on the main thread. */
    @JvmStatic
    fun y(message: String) {
        check(Looper.getMainLooper() == Looper.myLooper()) { message }
    }

    /** value, or IllegalArgumentException with message when it is null or empty. */
    @JvmStatic
    fun C(value: String?, message: Any): String {
        require(!value.isNullOrEmpty()) { message.toString() }
        return value!!
    }

    /** Throws IllegalArgumentException with message unless condition holds. */
    @JvmStatic
    fun v(condition: Boolean, message: Any) {
        require(condition) { message.toString() }
    }

    /** Throws IllegalArgumentException unless priority is one of the location request priorities. */
    @JvmStatic
    fun G(priority: Int): Int {
        require(priority == 100 || priority == 102 || priority == 104 || priority == 105) {
            "priority $priority must be a Priority.PRIORITY_* constant"
        }
        return priority
    }

    @JvmStatic
    fun o1(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun n1(value: Double): Int = value.roundToInt()

    /** A list view of elements. */
    @JvmStatic
    fun <T> Z0(elements: Array<out T>): List<T> = elements.asList()

    @JvmStatic
    fun <T> Y0(elements: Collection<T>): ArrayList<T> = ArrayList(elements)

    /** The distinct elements. */
    @JvmStatic
    fun <T> c1(elements: Iterable<T>): HashSet<T> = elements.toHashSet()

    /** The elements of first that are not in second. */
    @JvmStatic
    fun <T> b0(first: Set<T>, second: Set<*>): com.google.common.collect.Sets.SetView<T> =
        com.google.common.collect.Sets.difference(first, second)

    /** A concurrent copy of map, or null for null. */
    @JvmStatic
    fun <K : Any, V : Any> b1(map: Map<K, V>?): ConcurrentHashMap<K, V>? = map?.let { ConcurrentHashMap(it) }

    @JvmStatic
    fun p1(value: Any): MutableSet<Any> = mutableSetOf(value)

    /** Closes closeable, adding a failure of close to cause when there is one. */
    @JvmStatic
    fun J(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeError: Throwable) {
                cause.addSuppressed(closeError)
            }
        }
    }

    @JvmStatic
    fun T(stream: FileOutputStream, file: File): FileOutputStream = SentryFileOutputStream.Factory.create(stream, file)

    @JvmStatic
    fun W(stream: FileOutputStream, path: String): FileOutputStream = SentryFileOutputStream.Factory.create(stream, path)

    @JvmStatic
    fun U(stream: FileOutputStream, path: String, append: Boolean): FileOutputStream =
        SentryFileOutputStream.Factory.create(stream, path, append)

    /** A copy of rect. */
    @JvmStatic
    fun R(rect: RectF): RectF = RectF(rect)

    /** text, or null when it is null or blank. */
    @JvmStatic
    fun f0(text: String?): String? = if (text.isNullOrBlank()) null else text

    /** A code for an error name; the same name always gives the same code. */
    @JvmStatic
    fun F0(name: String): Int = name.hashCode()

    /** The application's Hilt component. */
    @JvmStatic
    fun B0(context: Context): Any = EntryPointAccessors.fromApplication(context, Any::class.java)

    /** Applies the reader theme to view and its children. */
    @JvmStatic
    fun q(view: View) = ReaderThemer.applyReaderTheme(view)

    /** Asks listener to refresh; bit 2 of mask takes false for viewWasDestroyed. */
    @JvmStatic
    fun R0(listener: LoadingListener, showError: Boolean, viewWasDestroyed: Boolean, mask: Int) =
        listener.onRefreshRequested(showError, if (mask and 2 != 0) false else viewWasDestroyed)

    /** Runs block every periodMillis in scope until the returned job is cancelled. */
    @JvmStatic
    fun N0(scope: CoroutineScope, periodMillis: Long, block: suspend () -> Unit): Job = scope.launch {
        while (true) {
            delay(periodMillis)
            block()
        }
    }

    /** The product id a track's metadata carries. */
    @JvmStatic
    fun f1(metadata: MediaMetadata): String? = metadata.extras?.getString(ExtraKeys.PRODUCT_ID_EXTRA)

    /** The loan id a track's metadata carries. */
    @JvmStatic
    fun S0(metadata: MediaMetadata): String? = metadata.extras?.getString(ExtraKeys.LOAN_ID_EXTRA)

    /** The track duration in milliseconds a track's metadata carries, 0 when it has none. */
    @JvmStatic
    fun e0(metadata: MediaMetadata): Long = metadata.extras?.getLong(ExtraKeys.DURATION_EXTRA) ?: 0L

    /** The track number of a track's metadata. */
    @JvmStatic
    fun i0(metadata: MediaMetadata): Int? = metadata.trackNumber

    /** Whether the track of this metadata is downloaded and ready to play (its download finished). */
    @JvmStatic
    fun L0(metadata: MediaMetadata): Boolean =
        metadata.extras?.getInt(ExtraKeys.DOWNLOAD_STATUS_EXTRA, -1) == DownloadStatus.FINISHED.databaseId

    /** Shows the failed state, with its retry button, on the e-book cover screen. */
    @JvmStatic
    fun r1(view: SysaVikView) = view.showFailed()
}
