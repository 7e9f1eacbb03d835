/*
 * Integer error codes taken from the hash codes of fixed strings; String.hashCode is defined by
 * Java, so each value is the same on every run. One of them is passed to
 * DownloadListener.reportError in place of an HTTP status.
 */
package app.download;

public abstract class FetchErrorCodes {
    public static final int tooManyRequests = "TOO_MANY_REQUESTS".hashCode();
    public static final int tooManyDownloads = "TOO_MANY_DOWNLOADS".hashCode();
    public static final int oldWebviewDetected = "OLD_WEBVIEW_DETECTED".hashCode();
    public static final int restrictedContent = "RESTRICTED_CONTENT".hashCode();
}
