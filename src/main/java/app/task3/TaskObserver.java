/*
 * Base observer for task lifecycle events. Subclasses override only the hooks they need. Hooks for
 * queued, started, paused, interrupted and aborted receive the task. Hooks for finished, completed
 * and result receive an ApiResult.
 */
package app.task3;

import app.result.ApiResult;

import java.util.concurrent.atomic.AtomicBoolean;

// Task lifecycle callbacks; every callback does nothing unless overridden.
public class TaskObserver {
    /**
     * Starts false. AtomicBoolean lets several threads read and change it without locking.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    public void onTaskQueued(BaseTask task) {
    }

    public void onTaskFinished(ApiResult result) {
    }

    public void onTaskInterrupted(BaseTask task) {
    }

    public void onTaskStarted(BaseTask task) {
    }

    public void onTaskCompleted(ApiResult result) {
    }

    public void onTaskAborted(BaseTask task) {
    }

    public void onTaskResult(ApiResult result) {
    }

    public void onTaskPaused(BaseTask task) {
    }
}
