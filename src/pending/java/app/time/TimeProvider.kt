package app.time

/**
 * The clock handed to SyncRepository with its database manager (binding 35). Nothing reads
 * the time through it yet, so it has no members.
 */
object TimeProvider
