package app.analytics

import java.util.Locale

/**
 * Reader, download and validation events reported to analytics. Each is logged under its name in
 * lower case, as [AnalyticsEvent] is.
 */
enum class AnalyticsKey {
    IREADER_CRITICAL_CHAPTER,
    IREADER_DELETE,
    IREADER_DICTIONARY,
    IREADER_DOWNLOAD,
    IREADER_PAUSE,
    IREADER_TRANSLATOR,
    IREADER_WEBVIEW_VERSION,
    IDOWNLOAD_REMAINING_SPACE,
    VALIDATION_INITIAL,
    SWITCH_REQUESTED,
    SWITCHED,
    OPENED_INITIAL_READER,
    IWISHLIST_BUCKET;

    val key: String = name.lowercase(Locale.ROOT)
}
