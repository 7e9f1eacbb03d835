package app.analytics

/**
 * The user properties reported to analytics; [property] is the name they are reported under.
 */
enum class AnalyticsProperty {
    USERID,
    SITEID,
    REACHABILITY,
    ANDROIDSDK,
    DEVICE_MODEL,
    DIKSPACE_REMAINING,
    HEAP_REMAINING,
    SDCARD_PRESENT,
    SDCARD_USED,
    TALKBACK,
    TOTAL_RAM;

    val property: String
        get() = name.lowercase()
}
