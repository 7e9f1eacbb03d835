package app.analytics

/**
 * The analytics services events and device information are reported to.
 */
enum class AnalyticsProvider {
    FIREBASE
}
