package app.startup2

/**
 * The device and environment settings of the app.
 */
interface SystemRepository
