package app.download;

import com.google.android.gms.common.wrappers.a_2;

/**
 * Named error codes. KrakenDownloader reports restrictedContent when it refuses a restricted
 * audiobook.
 */
public abstract class FetchErrorCodes {
    public static final int tooManyRequests = a_2.F0("TOO_MANY_REQUESTS");
    public static final int tooManyDownloads = a_2.F0("TOO_MANY_DOWNLOADS");
    public static final int oldWebviewDetected = a_2.F0("OLD_WEBVIEW_DETECTED");
    public static final int restrictedContent = a_2.F0("RESTRICTED_CONTENT");
}
