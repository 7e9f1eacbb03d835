package kotlinx.coroutines

import android.os.Bundle
import app.log.AppLog

/** A logging helper the app calls through this name. */
object h0_2 {
    /** Logs each extra of extras as "key: value". */
    @JvmStatic
    fun logExtras(extras: Bundle) {
        for (key in extras.keySet()) {
            @Suppress("DEPRECATION")
            AppLog.logVerboseWithTag("UseCase", "$key: ${extras.get(key)}")
        }
    }
}
