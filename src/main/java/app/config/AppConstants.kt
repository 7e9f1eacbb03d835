package app.config

/** Build constants of the app. */
object AppConstants {
    /** Demo builds answer the terms at once; this app is no demo build. */
    const val DEMO_MODE: Boolean = false
}
