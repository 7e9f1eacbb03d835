/*
 * Receives log records from the native layer and forwards each one to PdfLog at the matching
 * Android log level, using a fixed tag when the native side gives no logger id.
 */
package com.pspdfkit.internal.utilities.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.internal.jni.NativeLoggingLevel;
import com.pspdfkit.internal.jni.NativePlatformLogger;
import com.pspdfkit.utils.PdfLog;

public class CoreLogHandler extends NativePlatformLogger {
    @Override // com.pspdfkit.internal.jni.NativePlatformLogger
    public void log(@NonNull NativeLoggingLevel loggingLevel, @Nullable String loggerId, @Nullable String message) {
        // A null logger id is replaced so PdfLog always receives a non-null tag.
        if (loggerId == null) {
            loggerId = "PSPDFKit";
        }
        // CRITICAL and ERROR share the error level and TRACE maps to verbose; any level not listed
        // is dropped without logging.
        switch (loggingLevel) {
            case CRITICAL:
            case ERROR:
                PdfLog.e(loggerId, message);
                return;
            case WARN:
                PdfLog.w(loggerId, message);
                return;
            case INFO:
                PdfLog.i(loggerId, message);
                return;
            case DEBUG:
                PdfLog.d(loggerId, message);
                return;
            case TRACE:
                PdfLog.v(loggerId, message);
                return;
            default:
                return;
        }
    }
}
