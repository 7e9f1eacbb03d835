package app.analytics

/**
 * Kinds of events reported to analytics, with the event name each is logged under.
 */
enum class EventType(val event: String) {
    METRICS("metrics"),
    WEBSERVICE("webservice")
}
