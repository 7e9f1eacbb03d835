/*
 * Builds log message strings: a printf-style format using the default locale, and a variant that
 * combines an optional message with an optional throwable's stack trace.
 */
package com.pspdfkit.internal.utilities.logging;

import app.context.CommonUtils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class LogFormatter {
    @NonNull
    public static String format(@NonNull String message, @NonNull Object... args) {
        return String.format(Locale.getDefault(), message, args);
    }

    @NonNull
    public static String format(@Nullable Throwable throwable, @Nullable String message, @NonNull Object[] args) {
        if (message != null) {
            // Formatting runs only when arguments exist, so a message containing literal percent
            // signs passes through unchanged when there are none.
            if (args.length > 0) {
                message = format(message, args);
            }
            if (throwable != null) {
                // The stack trace is appended to what is built from the message and a newline.
                message = CommonUtils.buildPair(message, "\n").append(Log.getStackTraceString(throwable)).toString();
            }
        } else {
            // With no message, the result is the stack trace alone.
            message = Log.getStackTraceString(throwable);
        }
        return message;
    }
}
