/*
 * Lists seven task states, declared from READY through FINISHED.
 */
package app.task3;

public enum TaskState {
    READY,
    RUNNING,
    PAUSED,
    INTERRUPTED,
    ABORTED,
    CANCELED,
    FINISHED;
}
