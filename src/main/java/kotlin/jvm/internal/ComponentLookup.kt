package kotlin.jvm.internal

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/** The application's Hilt component. */
object ComponentLookup {
    @JvmStatic
    fun get(context: Context): Any = EntryPointAccessors.fromApplication(context, Any::class.java)
}
