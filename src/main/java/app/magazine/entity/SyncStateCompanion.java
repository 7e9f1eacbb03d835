package app.magazine.entity;

/**
 * Companion of SyncState; it holds no members of its own.
 */
public final class SyncStateCompanion {
}
