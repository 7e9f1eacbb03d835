package app.analytics;

import java.util.Locale;

/**
 * User actions reported to analytics. Each is logged under its name in lower case, e.g.
 * IACCOUNT_RESET as "iaccount_reset".
 */
public enum AnalyticsEvent {
    IACCOUNT_PASSWORD,
    IACCOUNT_RESET,
    IACCOUNT_SWITCH,
    IAPPRATING_ENJOY_NO,
    IAPPRATING_ENJOY_YES,
    IAPPRATING_FEEDBACK_NO,
    IAPPRATING_FEEDBACK_YES,
    IAPPRATING_RATE_LATER,
    IAPPRATING_RATE_NO,
    IAPPRATING_RATE_YES,
    IGENERAL_RESTRICTED_CONTENT,
    ILOAN_BORROW,
    ILOAN_RENEW,
    ILOAN_RESERVE,
    ILOAN_RETURN,
    IPLAYER_DOWNLOAD_ALL,
    IPLAYER_DOWNLOAD_SINGLE,
    IPLAYER_PAUSE_ALL,
    IPLAYER_PAUSE_SINGLE,
    IPLAYER_TRACKS,
    IREADER_CRITICAL_CHAPTER,
    IREADER_DELETE,
    IREADER_DICTIONARY,
    IREADER_DOWNLOAD,
    IREADER_PAUSE,
    IREADER_TRANSLATOR,
    IREADER_WEBVIEW_VERSION;

    public final String eventName = name().toLowerCase(Locale.ROOT);

    public String eventName() {
        return eventName;
    }
}
