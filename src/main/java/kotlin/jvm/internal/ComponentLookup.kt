package kotlin.jvm.internal

import android.content.Context

/** Readable name for i_2.n. */
object ComponentLookup {
    @JvmStatic
    fun get(context: Context): Any = i_2.n(context)
}
