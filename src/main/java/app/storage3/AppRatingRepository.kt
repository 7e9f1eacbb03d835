package app.storage3

/**
 * Keeps the times the app rating prompt depends on.
 */
interface AppRatingRepository
