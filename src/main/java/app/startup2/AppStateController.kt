package app.startup2

/**
 * The start-up state of the app, as the start-up screens see it.
 */
interface AppStateController
