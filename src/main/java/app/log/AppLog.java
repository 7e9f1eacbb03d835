/*
 * Static logging front end: the short methods take the caller's simple class name as tag and
 * append a " [method(), (Class.java:line)]" suffix, then hand off to the ...WithTag methods. Those
 * mask messages that start with a URL and write to android.util.Log or to ErrorReporter. Debug and
 * verbose output is dropped when the lazily read configured level has a higher ordinal than DEBUG
 * or VERBOSE, while info and the report methods have no level gate. callerClassName and
 * callerLocation read a fixed stack index, so they name the intended caller only when called
 * straight from a method that caller invoked.
 */
package app.log;

import android.util.Log;

import app.logging.LogLevel;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import io.sentry.android.core.ErrorReporter;
import kotlin.Lazy;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class AppLog {
    public static LoginRepository sink;
    // Hides the host and leading path of a URL in a log message, keeping the last segment.
    public static final Regex urlPattern = new Regex("https?://.*(/\\S+)");
    /**
     * Computed by LogLevelReader on first access and then cached, so every level check below sees
     * that one value.
     */
    public static final Lazy logLevel = LazyKt.lazy(LogLevelReader.INSTANCE);

    public static final void logException(Exception e) {
        if (LogLevel.DEBUG.ordinal() < ((LogLevel) logLevel.getValue()).ordinal()) {
            return;
        }
        // The caller location alone becomes the message; it starts with " [", so the URL masking
        // in the callee never applies to it.
        logDebugExceptionWithTag(callerClassName(), callerLocation(), e);
    }

    /**
     * Reports the message as an error, with the caller's location. Both helpers are called
     * directly from here, as in reportMessage.
     */
    public static final void logException(String message) {
        reportMessageWithTag(callerClassName(), (message == null ? "" : message) + callerLocation());
    }

    public static final void logDebug(String message) {
        logDebugWithTag(callerClassName(), (message == null ? "" : message) + callerLocation());
    }

    public static final void logDebugWithTag(String tag, String message) {
        if (LogLevel.DEBUG.ordinal() < ((LogLevel) logLevel.getValue()).ordinal()) {
            return;
        }
        if (message != null && StringsKt.startsWith(message, "http", false)) {
            message = urlPattern.replace(message, "obf/$1");
        }
        Log.d(tag, message == null ? "" : message);
    }

    public static final void logDebugExceptionWithTag(String tag, String message, Exception exception) {
        if (LogLevel.DEBUG.ordinal() < ((LogLevel) logLevel.getValue()).ordinal()) {
            return;
        }
        // Unlike logDebugWithTag, a null message reaches Log.d as null rather than as an empty
        // string.
        Log.d(tag, message != null && StringsKt.startsWith(message, "http", false) ? urlPattern.replace(message, "obf/$1") : message, exception);
    }

    public static final void reportMessage(String message) {
        reportMessageWithTag(callerClassName(), (message == null ? "" : message) + callerLocation());
    }

    public static final void reportMessageWithTag(String tag, String message) {
        // No level gate here: reports always go to ErrorReporter, with the same URL masking as the
        // log writers.
        if (message != null && StringsKt.startsWith(message, "http", false)) {
            message = urlPattern.replace(message, "obf/$1");
        }
        ErrorReporter.reportMessage(tag, message == null ? "" : message);
    }

    public static final void reportExceptionWithTag(String tag, String message, Throwable throwable) {
        // A null message is forwarded as is, together with the throwable.
        ErrorReporter.reportException(tag, message != null && StringsKt.startsWith(message, "http", false) ? urlPattern.replace(message, "obf/$1") : message, throwable);
    }

    public static final void reportExceptionWithMessage(String message, Throwable throwable) {
        reportExceptionWithTag(callerClassName(), (message == null ? "" : message) + callerLocation(), throwable);
    }

    public static final void reportException(Throwable throwable) {
        reportExceptionWithTag(callerClassName(), callerLocation(), throwable);
    }

    // Stack index 4 is the code that called the public logging method.
    public static final String callerClassName() {
        String className = Thread.currentThread().getStackTrace()[4].getClassName();
        Intrinsics.checkNotNull((Object) className);
        // Keeps the text after the last dot; with no dot, lastIndexOf gives -1 and the whole name
        // is kept. A nested class keeps its $ part, so a.b.Outer$Inner gives Outer$Inner.
        return className.substring(className.lastIndexOf(".") + 1);
    }

    public static String callerLocation() {
        String className = Thread.currentThread().getStackTrace()[4].getClassName();
        Intrinsics.checkNotNull((Object) className);
        String substring = className.substring(className.lastIndexOf(".") + 1);

        String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
        int lineNumber = Thread.currentThread().getStackTrace()[4].getLineNumber();

        return " [" + methodName + "(), (" + substring + ".java:" + lineNumber + ")]";
    }

    public static final void logInfo(String message) {
        logInfoWithTag(callerClassName(), (message == null ? "" : message) + callerLocation());
    }

    /**
     * Info messages skip the level check that the debug and verbose writers make.
     */
    public static final void logInfoWithTag(String tag, String message) {
        if (message != null && StringsKt.startsWith(message, "http", false)) {
            message = urlPattern.replace(message, "obf/$1");
        }
        Log.i(tag, message == null ? "" : message);
    }

    public static final void logVerbose(String message) {
        logVerboseWithTag(callerClassName(), (message == null ? "" : message) + callerLocation());
    }

    public static final void logVerboseWithTag(String tag, String message) {
        // Passes only when the configured level's ordinal is at most VERBOSE's.
        if (LogLevel.VERBOSE.ordinal() < ((LogLevel) logLevel.getValue()).ordinal()) {
            return;
        }
        if (message != null && StringsKt.startsWith(message, "http", false)) {
            message = urlPattern.replace(message, "obf/$1");
        }
        Log.v(tag, message == null ? "" : message);
    }

    public static final void reportWarning(String message) {
        reportWarningWithTag(callerClassName(), (message == null ? "" : message) + callerLocation());
    }

    public static final void reportWarningWithTag(String tag, String message) {
        if (message != null && StringsKt.startsWith(message, "http", false)) {
            message = urlPattern.replace(message, "obf/$1");
        }
        ErrorReporter.reportWarning(tag, message == null ? "" : message);
    }
}
