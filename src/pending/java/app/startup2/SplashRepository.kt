package app.startup2

/**
 * The splash screen's data: its image and the first sync's state ([SplashRepository2]).
 */
interface SplashRepository
