package kotlinx.coroutines

import android.content.Context
import android.os.Bundle
import app.log.AppLog
import dagger.hilt.android.EntryPointAccessors

/** Entry-point and logging helpers the app calls through this name. */
object h0_2 {
    /** The application's Hilt component. */
    @JvmStatic
    fun h(context: Context): Any = EntryPointAccessors.fromApplication(context, Any::class.java)

    /** The application's Hilt component. */
    @JvmStatic
    fun d(context: Context): Any = h(context)

    /** Logs each extra of extras as "key: value". */
    @JvmStatic
    fun j(extras: Bundle) {
        for (key in extras.keySet()) {
            @Suppress("DEPRECATION")
            AppLog.logVerboseWithTag("UseCase", "$key: ${extras.get(key)}")
        }
    }
}
