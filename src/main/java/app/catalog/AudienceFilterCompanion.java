package app.catalog;

/**
 * Companion of AudienceFilter; it holds no members of its own.
 */
public final class AudienceFilterCompanion {
}
