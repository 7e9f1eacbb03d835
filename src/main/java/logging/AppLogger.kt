/*
 * Every method forwards in one line to an AppLog call, so a level is changed by picking a
 * different AppLog function here. log and debug reach the same two AppLog calls, and error(tag,
 * message) and logEvent share one.
 */
package logging

import app.log.AppLog

/**
 * Logging entry points of the older code. Each call goes to [AppLog]: debug, info and log lines to
 * the log, warnings and errors also to the error reporting.
 */
object AppLogger {

    @JvmStatic
    fun log(message: String) = AppLog.logDebug(message)

    @JvmStatic
    fun log(tag: String, message: String) = AppLog.logDebugWithTag(tag, message)

    @JvmStatic
    fun debug(message: String) = AppLog.logDebug(message)

    @JvmStatic
    fun debug(tag: String, message: String) = AppLog.logDebugWithTag(tag, message)

    @JvmStatic
    fun info(message: String) = AppLog.logInfo(message)

    @JvmStatic
    fun warn(message: String) = AppLog.reportWarning(message)

    @JvmStatic
    fun warn(tag: String, message: String) = AppLog.reportWarningWithTag(tag, message)

    @JvmStatic
    fun warn(message: String, throwable: Throwable) = AppLog.reportExceptionWithMessage(message, throwable)

    @JvmStatic
    fun error(message: String) = AppLog.reportMessage(message)

    @JvmStatic
    fun error(tag: String, message: String) = AppLog.reportMessageWithTag(tag, message)

    @JvmStatic
    fun error(message: String, throwable: Throwable) = AppLog.reportExceptionWithMessage(message, throwable)

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable) =
        AppLog.reportExceptionWithTag(tag, message, throwable)

    /**
     * Only this overload takes a throwable alone. The message-and-throwable overloads of warn,
     * error and logError all go to reportExceptionWithMessage, so such a warning and such an error
     * are reported alike.
     */
    @JvmStatic
    fun logError(throwable: Throwable) = AppLog.reportException(throwable)

    @JvmStatic
    fun logError(message: String, throwable: Throwable) = AppLog.reportExceptionWithMessage(message, throwable)

    /**
     * With a tag, this is the same call as error(tag, message, throwable).
     */
    @JvmStatic
    fun logError(tag: String, message: String, throwable: Throwable) =
        AppLog.reportExceptionWithTag(tag, message, throwable)

    @JvmStatic
    fun logEvent(tag: String, message: String) = AppLog.reportMessageWithTag(tag, message)
}
