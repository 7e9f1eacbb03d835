/*
 * Forwards JavaScript console output from a WebView to AppLog, with kind choosing which callback
 * does the logging: 0 logs through the three-argument callback, 1 through the ConsoleMessage
 * callback, and any other value only defers to WebChromeClient.
 */
package app.pager;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.log.AppLog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logs JavaScript console messages.
 */
 public final class ConsoleLogChromeClient extends WebChromeClient {
    public final int kind;

    public ConsoleLogChromeClient(int kind) {
        super();
        this.kind = kind;
    }

    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {

        // For kind 1 this overload only defers to the superclass, since logging for that kind
        // happens in the ConsoleMessage overload.
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(message, "message");
                Intrinsics.checkNotNullParameter(sourceID, "sourceID");
                AppLog.logInfo("JS / " + message + " -- From line " + lineNumber + " of " + sourceID);
                break;

            default:
                super.onConsoleMessage(message, lineNumber, sourceID);
                break;
        }
    }

    public final boolean onConsoleMessage(ConsoleMessage message) {

        switch (kind) {
            // Logs when the message is non-null, then still returns the superclass result, so
            // whether the message counts as handled is left to WebChromeClient.
            case 1:
                if (message != null) {
                    AppLog.logInfo("JS / " + message.message() + " -- From line " + message.lineNumber() + " of " + message.sourceId());
                }
                return super.onConsoleMessage(message);

            default:
                return super.onConsoleMessage(message);
        }
    }
}
