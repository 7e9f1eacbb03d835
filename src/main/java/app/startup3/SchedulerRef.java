/*
 * Wraps a StartUpManager; ForcedUpdateManager.reset enqueues a LOAD task only while one is held.
 */
package app.startup3;

public final class SchedulerRef {
    public final StartUpManager scheduler;

    public SchedulerRef(StartUpManager startUpManager) {
        this.scheduler = startUpManager;
    }
}
