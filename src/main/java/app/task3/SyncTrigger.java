/*
 * Lists three sync triggers: forced, periodic and load.
 */
package app.task3;

public enum SyncTrigger {
    FORCED,
    PERIODIC,
    LOAD;
}
