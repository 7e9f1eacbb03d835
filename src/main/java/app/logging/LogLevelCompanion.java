package app.logging;

/**
 * Companion object of LogLevel; LogLevel creates its one instance during class initialisation.
 */
public final class LogLevelCompanion {
}
