/*
 * Formats bundles as text, maps granularity ids to names, and reads Hilt entry points, fraction
 * resources and stored settings for callers. Bundle formatting builds a shared list of lines by
 * recursion, with the caller's formatter given each line's depth, and then joins that list with
 * newlines. The remaining helpers each stand alone, except that continuation labels reuse the
 * identity-hash hex helper. Constant symbols and two boolean flags are exposed as shared static
 * fields.
 */
package kotlinx.coroutines

import android.content.Context
import android.os.BaseBundle
import android.os.Bundle
import androidx.datastore.core.DataStore
import bundles.KeyFormatter
import bundles.LineFormatter
import components.FbModuleComponent
import components.WebViewComponent
import app.download3.AutoDownloadsListener
import downloads.SettingState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.internal.ContinuationBox
import app.log.AppLog
import dagger.hilt.android.EntryPointAccessors
import app.settings3.LegalInfo
import settings.Settings
import symbols.NamedSymbol
import kotlin.coroutines.Continuation

object ReadyAction {

    @JvmField val RESUME_TOKEN = NamedSymbol("RESUME_TOKEN", 5)
    @JvmField val REMOVED_TASK = NamedSymbol("REMOVED_TASK", 5)
    @JvmField val CLOSED_EMPTY = NamedSymbol("CLOSED_EMPTY", 5)
    @JvmField val COMPLETING_ALREADY = NamedSymbol("COMPLETING_ALREADY", 5)
    @JvmField val COMPLETING_WAITING_CHILDREN = NamedSymbol("COMPLETING_WAITING_CHILDREN", 5)
    @JvmField val COMPLETING_RETRY = NamedSymbol("COMPLETING_RETRY", 5)
    @JvmField val TOO_LATE_TO_CANCEL = NamedSymbol("TOO_LATE_TO_CANCEL", 5)
    @JvmField val SEALED = NamedSymbol("SEALED", 5)
    @JvmField val FETCH_FALSE = StateFlag(false)
    @JvmField val FETCH_TRUE = StateFlag(true)

    /**
     * Top-level entries start at depth 1. For example, a bundle {a=1, b={c=2}} yields "a: 1" and
     * "b:" at depth 1, then "c: 2" at depth 2, in the bundle's key order.
     */
    @JvmStatic
    fun bundleToString(bundle: BaseBundle?): String {
        val lines = ArrayList<Any?>()
        // The lines list is filled in place by the recursive calls, so a single list holds every
        // nesting level in order.
        appendBundleLines(lines, LineFormatter.INSTANCE, KeyFormatter.INSTANCE, bundle, 1)
        return lines.joinToString("\n")
    }

    // Nested bundles are listed under their key, one level deeper
    @JvmStatic
    fun appendBundleLines(
        lines: ArrayList<Any?>,
        formatLine: (String, Int) -> Any?,
        formatKey: (String) -> Any?,
        bundle: BaseBundle?,
        depth: Int
    ) {
        val keys = bundle?.keySet()
        // A null bundle or a null key set both print "Null bundle". An empty key set prints "Empty
        // bundle".
        if (bundle != null && keys != null) {
            if (keys.isEmpty()) {
                lines.add(formatLine("Empty bundle", depth))
            } else {
                for (key in keys) {
                    // A null value is printed as "null" by the string template below.
                    val value = bundle.get(key)
                    // A nested bundle gets a key line ending in a colon, and its entries follow at
                    // depth + 1.
                    if (value is BaseBundle) {
                        lines.add(formatLine("${formatKey(key)}:", depth))
                        appendBundleLines(lines, formatLine, formatKey, value, depth + 1)
                        continue
                    }
                    lines.add(formatLine("${formatKey(key)}: $value", depth))
                }
            }
        } else {
            lines.add(formatLine("Null bundle", depth))
        }
    }

    /**
     * Only ids 0, 1 and 2 are mapped, and any other id throws IllegalArgumentException with no
     * message.
     */
    @JvmStatic
    fun intToGranularityString(granularityId: Int): String = when (granularityId) {
        0    -> "GRANULARITY_PERMISSION_LEVEL"
        1    -> "GRANULARITY_COARSE"
        2    -> "GRANULARITY_FINE"
        else -> throw IllegalArgumentException()
    }

    /**
     * Resolves the entry point from the application's component, so any Context gives the same
     * component.
     */
    @JvmStatic
    val Context.webView: WebViewComponent get() = EntryPointAccessors.fromApplication(this, WebViewComponent::class.java) as WebViewComponent

    /**
     * With base and pbase both 1, getFraction returns the raw fraction. toInt then truncates
     * toward zero, so 0.5 with a value of 7 gives 3.
     */
    @JvmStatic
    fun scale(context: Context, value: Int, fractionId: Int): Int = (context.resources.getFraction(fractionId, 1, 1) * value).toInt()

    /**
     * Uses the identity hash, so an overridden hashCode has no effect. A null receiver gives "0".
     */
    @JvmStatic
    fun Any?.hashToHex(): String = Integer.toHexString(System.identityHashCode(this))

    /**
     * Takes the first emitted Settings on the scheduler dispatcher, then reads legalInfo after
     * returning to the caller's context.
     */
    @JvmStatic
    suspend fun DataStore<Settings>.loadLegalItem(): LegalInfo =
        withContext(DispatcherRegistry.scheduler) { this@loadLegalItem.data.first() }.legalInfo

    @JvmStatic
    val Context.fbModule: FbModuleComponent get() = EntryPointAccessors.fromApplication(this, FbModuleComponent::class.java) as FbModuleComponent

    @JvmStatic
    suspend fun AutoDownloadsListener.setInitialBlacklist(): Any? = initBlacklist(SettingState.INITIAL_SETTING_SET)

    @JvmStatic
    fun Bundle.log() {
        // A null key set logs nothing.
        keySet()?.forEach { key ->
            AppLog.log("BUNDLE-PRINT", "$key -> ${get(key)}")
        }
    }

    /**
     * ContinuationBox uses its own toString. Others get toString plus the identity hex, and if
     * toString throws, the class name replaces it.
     */
    @JvmStatic
    fun Continuation<*>.safeLogSafe(): String =
        if (this is ContinuationBox<*>) toString()
        else runCatching { "${this@safeLogSafe}@${hashToHex()}" }.getOrElse {
            "${this::class.java.name}@${hashToHex()}"
        }

    // Returns the state held by a StateBox, or the value itself otherwise
    @JvmStatic
    fun Any?.unwrap(): Any? = (this as? StateBox)?.state ?: this

}
