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
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.types.Variance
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
     * Kinds above 28 and negative kinds fall through to invokeList.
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

            /* kotlin-reflect's own lambdas that R8 merged into this class: their classes exist only under
               shrunk names, so they stay here unbuilt; nothing in the app uses these kinds.
            13 -> {
                kotlin.reflect.jvm.internal.y1_2.a((target as kotlin.reflect.jvm.internal.j0_2).c())
            }

            14 -> {
                kotlin.reflect.jvm.internal.m0_2(target as kotlin.reflect.jvm.internal.n0_2)
            }

            15 -> {
                kotlin.reflect.jvm.internal.o0_2(target as kotlin.reflect.jvm.internal.p0_2)
            }

            16 -> {
                kotlin.reflect.jvm.internal.q0_2(target as kotlin.reflect.jvm.internal.r0_2)
            }

            17 -> {
                invokeList()
            }
            */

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

            /* kotlin-reflect's own lambdas that R8 merged into this class: their classes exist only under
               shrunk names, so they stay here unbuilt; nothing in the app uses these kinds.
            19, 21 -> {
                when (kind) {
                    19 -> {
                        ((target as kotlin.reflect.jvm.internal.impl.descriptors.d0_2)
                            .Z(kotlin.reflect.jvm.internal.impl.builtins.r_2.i) as kotlin.reflect.jvm.internal.impl.descriptors.impl.a0_2).g
                    }

                    else -> {
                        val holder = target as kotlin.reflect.jvm.internal.impl.descriptors.u0_2
                        holder.b.invoke(holder.c) as kotlin.reflect.jvm.internal.impl.resolve.scopes.o_2
                    }
                }
            }

            20 -> {
                val settings = target as kotlin.reflect.jvm.internal.impl.builtins.jvm.k_2
                // A missing computation fails fast with AssertionError rather than returning null.
                val computation = settings.f
                    ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
                val builtIns = computation.invoke() as kotlin.reflect.jvm.internal.impl.builtins.jvm.i_2
                // The computation is cleared after its first use, so it runs only once and a
                // second call on the same target throws AssertionError.
                settings.f = null
                builtIns
            }

            22 -> {
                val descriptor = target as kotlin.reflect.jvm.internal.impl.descriptors.annotations.k_2
                descriptor.a.i(descriptor.b).j()
            }

            23 -> {
                val settings = target as kotlin.reflect.jvm.internal.impl.load.java.a0_2
                buildList {
                    add(settings.a.a())
                    val migration = settings.b
                    if (migration != null) {
                        // The migration entry is added only when settings.b is set.
                        add("under-migration:" + migration.a())
                    }
                    for ((key, value) in settings.c) {
                        // Each map entry becomes "@key:value".
                        add("@" + key + ":" + (value as kotlin.reflect.jvm.internal.impl.load.java.i0_2).a())
                    }
                }.toTypedArray()
            }

            24, 25 -> {
                invokeMap()
            }

            26 -> {
                val scope = target as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.d_2
                val partClasses = (org.chromium.support_lib_boundary.util.b_2.J(
                    scope.c.i,
                    kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.r_2.m[0],
                ) as Map<*, *>).values
                val scopes = ArrayList<kotlin.reflect.jvm.internal.impl.resolve.scopes.o_2>()
                for (partClass in partClasses) {
                    val partScope = (scope.b.a as kotlin.reflect.jvm.internal.impl.load.java.lazy.a_2).d
                        .a(scope.c, partClass as kotlin.reflect.jvm.internal.impl.load.kotlin.e0_2)
                    // Parts that give no scope are skipped, so the array can be shorter than the
                    // number of part classes.
                    if (partScope != null) {
                        scopes.add(partScope)
                    }
                }
                scopes.toList().toTypedArray()
            }

            27 -> {
                val renderer = target as kotlin.reflect.jvm.internal.impl.renderer.n_2
                val options = renderer.a_3
                val copy = kotlin.reflect.jvm.internal.impl.renderer.t_2()
                val declaredFields = kotlin.reflect.jvm.internal.impl.renderer.t_2::class.java.declaredFields
                for (field in declaredFields) {
                    // Only instance fields are copied
                    if ((field.modifiers and 8) == 0) {
                        // Private fields can be read and written only after access is opened.
                        field.isAccessible = true
                        val property = field.get(options) as? kotlin.properties.a_2
                        if (property != null) {
                            val fieldName = field.name
                            fieldName.startsWith("is")
                            val ownerClass = kotlin.reflect.jvm.internal.impl.renderer.t_2::class
                            val propertyName = field.name
                            // The getter name is "get" plus the field name with its first letter
                            // upper-cased, so "name" gives "getName"; an empty name gives plain
                            // "get".
                            val builder = StringBuilder("get")
                            var capitalized = field.name
                            if (capitalized.length > 0) {
                                capitalized = Character.toUpperCase(capitalized[0]) + capitalized.substring(1)
                            }
                            val getterName = builder.append(capitalized).toString()
                            val value = property.getValue(options, kotlin.jvm.internal.s_2(ownerClass, propertyName, getterName))
                            // The value is passed through f_2 together with the copy before it is
                            // stored in the same field of the copy.
                            field.set(copy, com.instana.android.f_2(value, copy))
                        }
                    }
                }
                // The two entries are added only after every field has been copied, so they are
                // not overwritten by the copy.
                copy.o(
                    copy.n() + listOf(
                        kotlin.reflect.jvm.internal.impl.builtins.q_2.p,
                        kotlin.reflect.jvm.internal.impl.builtins.q_2.q,
                    ),
                )
                copy.a = true
                kotlin.reflect.jvm.internal.impl.renderer.n_2(copy)
            }

            28 -> {
                (target as kotlin.reflect.jvm.internal.impl.types.f1_2).type
            }

            else -> {
                invokeList()
            }
            */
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

            /* fetch2's own lambda (its helper class exists only under a shrunk name):
            else -> {
                (target as com.tonyodev.fetch2.helper.e_2).let {
                    // All four conditions must hold; a p of exactly 500 does nothing.
                    if (!it.n && !it.m && it.d.b() && it.p > 500L) {
                        it.f()
                    }
                }
            }
            */
            else -> Unit
        }
    }

    /* kotlin-reflect's own lambdas (kinds 17, 24, 25 and the supertype list), unbuilt for the same reason:

    /**
     * An empty map is returned rather than null whenever the argument cannot be resolved.
     */
    fun invokeMap(): Map<*, *> {
        return when (kind) {
            24 -> {
                val argument = (target as kotlin.reflect.jvm.internal.impl.load.java.components.k_2).d
                val enumArgument = argument as? kotlin.reflect.jvm.internal.impl.load.java.structure.k_2
                // Only an argument of type k_2 is looked up; any other kind leads to an empty map.
                val entry = if (enumArgument != null) {
                    kotlin.reflect.jvm.internal.impl.load.java.components.e_2.b[
                        kotlin.reflect.jvm.internal.impl.name.g_2.e(
                            (enumArgument as kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.v_2).b.name,
                        ).b(),
                    ] as kotlin.reflect.jvm.internal.impl.descriptors.annotations.n_2?
                } else {
                    null
                }
                val value = if (entry != null) {
                    kotlin.reflect.jvm.internal.impl.resolve.constants.i_2(
                        kotlin.reflect.jvm.internal.impl.name.b_2.j(kotlin.reflect.jvm.internal.impl.builtins.q_2.v),
                        kotlin.reflect.jvm.internal.impl.name.g_2.e(entry.name),
                    )
                } else {
                    null
                }
                val map = if (value != null) {
                    mapOf(kotlin.reflect.jvm.internal.impl.load.java.components.c_2.c to value)
                } else {
                    null
                }
                map ?: emptyMap<Any, Any>()
            }

            else -> {
                val argument = (target as kotlin.reflect.jvm.internal.impl.load.java.components.l_2).d
                // An array argument passes its elements, a single k_2 is wrapped in a one-element
                // list, and any other argument gives an empty map.
                val value = if (argument is kotlin.reflect.jvm.internal.impl.load.java.structure.e_2) {
                    kotlin.reflect.jvm.internal.impl.load.java.components.e_2.a(
                        (argument as kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.h_2).a(),
                    )
                } else if (argument is kotlin.reflect.jvm.internal.impl.load.java.structure.k_2) {
                    kotlin.reflect.jvm.internal.impl.load.java.components.e_2.a(listOf(argument))
                } else {
                    null
                }
                val map = if (value != null) {
                    mapOf(kotlin.reflect.jvm.internal.impl.load.java.components.c_2.b to value)
                } else {
                    null
                }
                map ?: emptyMap<Any, Any>()
            }
        }
    }

    /**
     * Kind 17 maps each upper bound; every other kind that reaches here builds the supertype list.
     */
    fun invokeList(): List<Any> {
        return when (kind) {
            17 -> {
                (target as kotlin.reflect.jvm.internal.w1_2).a.upperBounds.map {
                    kotlin.reflect.jvm.internal.u1_2(it, null)
                }
            }

            else -> {
                val constructor = target as kotlin.reflect.jvm.internal.impl.resolve.constants.o_2
                val comparableType = constructor.b.f().j("Comparable").j()
                // The Comparable type, with an IN-variance argument, is always the first entry.
                val list = arrayListOf<kotlin.reflect.jvm.internal.impl.types.g0_2>(
                    com.google.android.gms.cast.framework.media.c_2.H0(
                        comparableType,
                        listOf(kotlin.reflect.jvm.internal.impl.types.l0_2(constructor.d, Variance.IN_VARIANCE)),
                        null,
                        2,
                    ),
                )
                val module = constructor.b
                // Only these four types can add Number; other types in constructor.c never do.
                val signedTypes = listOf(
                    module.f().s(PrimitiveType.INT),
                    module.f().s(PrimitiveType.LONG),
                    module.f().s(PrimitiveType.BYTE),
                    module.f().s(PrimitiveType.SHORT),
                )
                // Number is a supertype only when a signed type is possible
                if (signedTypes.any { constructor.c.contains(it) }) {
                    list.add(module.f().j("Number").j())
                }
                list
            }
        }
    }
    */
}
