/*
 * Enumerates three availability modes: always available, always unavailable, or unmodified.
 */
package app.analytics;

public enum AvailabilityMode {
    ALWAYS_AVAILABLE,
    ALWAYS_UNAVAILABLE,
    UNMODIFIED
}
