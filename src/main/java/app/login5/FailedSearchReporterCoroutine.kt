/*
 * Finds the libraryCustomization task among the reset manager's loaded tasks and, only when one
 * exists, formats its two times and sends them with both given dates to the debug log and to
 * Sentry.
 */
package app.login5

import analytics.SentryLogger
import app.log.AppLog
import app.startup2.SystemRepository
import org.joda.time.Instant
import org.joda.time.format.DateTimeFormat

/**
 * Logs and reports a failed search together with the server and local dates and
 * the times of the library customization task.
 */
suspend fun SystemRepository.reportFailedSearch(
    serverDate: String,
    localDate: String
) {
    // The receiver must also be a ResetManager, or this cast throws ClassCastException.
    val libraryCustomization = (this as app.startup2.ResetManager).loadTasks().firstOrNull {
        it.taskName == "libraryCustomization"
    }

    if (libraryCustomization != null) {
        val formatterDM = DateTimeFormat.mediumDateTime()

        // A missing time becomes 0L, so it prints as the epoch rather than being left out.
        val forcedUpdateTime = Instant(libraryCustomization.forcedUpdateTime ?: 0L).toString(formatterDM)
        val lastExecutionTime = Instant(libraryCustomization.lastExecutionTime ?: 0L).toString(formatterDM)
        val map = mapOf(
            "serverDate" to serverDate,
            "localDate" to localDate,
            "forcedUpdateTime" to forcedUpdateTime,
            "lastExecutionTime" to lastExecutionTime,
        )

        AppLog.logDebug("Failed search " + map)
        SentryLogger.log("FAILED SEARCH", null, null, null, map, 0x3e)
    }
}
