package app.navigation3;

/**
 * Companion object of ReaderTheme; ReaderTheme creates its one instance during class initialisation.
 */
public final class ReaderThemeCompanion {
}
