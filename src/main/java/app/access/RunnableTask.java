/*
 * Runs a BoolValueWriter on a worker thread and gives back no result. When the result is
 * delivered, it removes itself from EntityAccess's running tasks, whether or not it was cancelled.
 */
package app.access;

import app.task2.TrackedAsyncTask;

public final class RunnableTask extends TrackedAsyncTask<Void, Void, Void> {

    public final Runnable task;
    public final EntityAccess entityAccess;

    public RunnableTask(EntityAccess entityAccess, BoolValueWriter task) {
        this.entityAccess = entityAccess;
        this.task = task;
    }

    @Override
    public final Void doInBackground(Void... params) {
        task.run();
        return null;
    }

    @Override
    public final void deliverResult(Void result) {
        entityAccess.runningTasks.remove(this);
    }
}
