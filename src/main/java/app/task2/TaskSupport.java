package app.task2;

/**
 * Marks a context that is aware of the tasks running within it; TrackedAsyncTask warns when it is
 * started from a context without it.
 */
public interface TaskSupport {
}
