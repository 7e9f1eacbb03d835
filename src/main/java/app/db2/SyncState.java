/*
 * Enum of four sync states; declaration order fixes the ordinals that SyncStateMapping reads.
 */
package app.db2;

public enum SyncState {
    IS_NECESSARY,
    IS_RUNNING,
    WAS_STARTED_NOT_FINISHED,
    NONE
}
