/*
 * Lists eight fetch steps, declared from cache read to finished.
 */
package app.task3;

public enum FetchStep {
    READ_CACHE,
    READ_DB,
    ACCESS_WEB,
    WRITE_DB,
    WRITE_CACHE,
    CANCELED,
    ERROR,
    FINISHED;
}
