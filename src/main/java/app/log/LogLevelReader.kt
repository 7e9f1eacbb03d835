/*
 * Maps the remote config string "log_level", upper-cased in the default locale, to VERBOSE or
 * DEBUG; any other value, or a null config instance, gives INFO.
 */
package app.log

import app.logging.LogLevel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale

object LogLevelReader : () -> LogLevel {
    override fun invoke(): LogLevel {
        val instance = FirebaseRemoteConfig.getInstance() ?: return LogLevel.INFO
        return when (instance
            .getString("log_level")
            .uppercase(Locale.getDefault())) {
            "VERBOSE" -> LogLevel.VERBOSE
            "DEBUG" -> LogLevel.DEBUG
        else -> LogLevel.INFO
        }
    }
}
