package app.loans2

import android.view.View
import app.wishlist5.KrakenService
import app.log.AppLog
import app.dialog.LoadingDialog
import app.wishlist.AddToWishlistKrakenTask
import app.wishlist.GetWishlistEntriesKrakenTask
import app.wishlist.IsInWishlistKrakenTask
import app.wishlist.RemoveFromWishlistTask
import app.wishlist.SyncWishlistTask
import com.calvano.digital.library.mobile.android.geofencing.LocationGeofence
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Zero-argument function whose behaviour is selected by [kind] and which works on [target].
 */
class DispatchFunction(
    private val target: Any,
    private val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Kinds 2 to 5 each expect their own task type; every other kind, including 6, expects a
     * SyncWishlistTask. A target of the wrong type throws ClassCastException.
     */
    fun getSourceModel(): KrakenService {
        return when (kind) {
            2 -> {
                (target as AddToWishlistKrakenTask).database.krakenService()
            }

            3 -> {
                (target as GetWishlistEntriesKrakenTask).database.krakenService()
            }

            4 -> {
                (target as IsInWishlistKrakenTask).database.krakenService()
            }

            5 -> {
                (target as RemoveFromWishlistTask).database.krakenService()
            }

            else -> {
                (target as SyncWishlistTask).database.krakenService()
            }
        }
    }

    /**
     * The target must have the type that its kind expects, or the cast throws ClassCastException.
     */
    override operator fun invoke(): Any? {
        return when (kind) {
            0, 1 -> {
                when (kind) {
                    0 -> {
                        (target as DeleteSubscriptionTask).database.subscriptionDao()
                    }

                    else -> {
                        (target as SubscriptionsSyncTask).database.subscriptionDao()
                    }
                }
            }

            2, 3, 4, 5, 6 -> {
                getSourceModel()
            }

            // These kinds act only for their side effects, and Unit is returned so that every
            // branch yields a value.
            7, 8, 9, 10 -> {
                invokeUnit()
                Unit
            }

            // Kind 11 takes an array and kind 12 takes any Iterable; both give a fresh iterator
            // over it.
            11, 12 -> {
                when (kind) {
                    11 -> {
                        (target as Array<*>).iterator()
                    }

                    else -> {
                        (target as Iterable<*>).iterator()
                    }
                }
            }

            // Summing makes the result independent of map iteration order, and overflow wraps
            // silently. An empty map gives 0. Example: key "a" has hashCode 97 and 127 * 97 =
            // 12319; an Int value of 0 gives 12319 xor 0 = 12319.
            18 -> {
                // Sum over the entries of (127 * key hash) xor content hash of the value
                var hash = 0
                for ((key, value) in target as Map<String, Any>) {
                    // Arrays are hashed by content, so two maps whose array values are equal
                    // element by element give the same hash.
                    val valueHash = when (value) {
                        is BooleanArray -> value.contentHashCode()
                        is CharArray -> value.contentHashCode()
                        is ByteArray -> value.contentHashCode()
                        is ShortArray -> value.contentHashCode()
                        is IntArray -> value.contentHashCode()
                        is FloatArray -> value.contentHashCode()
                        is LongArray -> value.contentHashCode()
                        is DoubleArray -> value.contentHashCode()
                        is Array<*> -> value.contentHashCode()
                        else -> value.hashCode()
                    }
                    hash += (127 * key.hashCode()) xor valueHash
                }
                hash
            }

            else -> Unit
        }
    }

    /**
     * Kind 10 and any other kind not listed fall to the last branch.
     */
    fun invokeUnit() {
        when (kind) {
            7 -> {
                // The dialog is dismissed on the main thread. GlobalScope is not tied to any
                // lifecycle, so the launch runs even if its caller has gone.
                GlobalScope.launch(Dispatchers.Main) { (target as LoadingDialog).dismiss() }
            }

            8 -> {
                AppLog.logDebugWithTag("Geofence", "Loading cancelled")
                val request = (target as LocationGeofence).lastRequest
                // With no recorded request, only the log line is written.
                if (request != null) {
                    request.cancel()
                }
                Unit
            }

            9 -> {
                (target as View).invalidate()
                Unit
            }

            else -> Unit
        }
    }
}
