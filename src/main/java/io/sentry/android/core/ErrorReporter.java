/*
 * Turns each report into one Sentry event. The three public methods differ only in level and in
 * whether a throwable is passed, and all of them build the event through capture, which hands it
 * to Sentry.captureEvent.
 */
package io.sentry.android.core;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

/**
 * The app's reports to Sentry (AppLog's report* helpers): each report carries the caller's tag.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void reportMessage(String tag, String message) {
        capture(tag, message, null, SentryLevel.ERROR);
    }

    public static void reportWarning(String tag, String message) {
        capture(tag, message, null, SentryLevel.WARNING);
    }

    public static void reportException(String tag, String message, Throwable throwable) {
        capture(tag, message, throwable, SentryLevel.ERROR);
    }

    private static void capture(String tag, String text, Throwable throwable, SentryLevel level) {
        // Null text leaves the event without a message, and a null tag sets no tag, so
        // reportException(null, null, t) sends just t at ERROR.
        SentryEvent event = throwable != null ? new SentryEvent(throwable) : new SentryEvent();
        if (text != null) {
            Message message = new Message();
            message.setMessage(text);
            event.setMessage(message);
        }
        event.setLevel(level);
        if (tag != null) {
            event.setTag("tag", tag);
        }
        Sentry.captureEvent(event);
    }
}
