/*
 * Loads entities of one class by id off the main thread and sends the outcome to callbacks.
 * doInBackground asks the entity repository for the ids from the chosen source. deliverResult then
 * runs either the cache callback or the error callback. It always removes the task from
 * EntityAccess's running set, even when the task was cancelled, so the tracking that
 * EntityAccess.startLoad starts ends here.
 */
package app.access;

import app.analytics.ErrorCode;
import app.task2.TrackedAsyncTask;

import java.util.Collection;

public final class EntityLoadTask extends TrackedAsyncTask<Void, Void, CacheResult> {

    public final EntityAccess entityAccess;
    public final Class entityClass;
    public final Collection entityIds;
    public final EntitySource entitySource;

    public final CacheCallback callback;
    public final ResultCallback resultCallback;

    public EntityLoadTask(EntityAccess entityAccess, Class entityClass, Collection entityIds, EntitySource entitySource, CacheCallback callback, ResultCallback resultCallback) {
        this.entityAccess = entityAccess;
        this.entityClass = entityClass;
        this.entityIds = entityIds;
        this.entitySource = entitySource;
        this.callback = callback;
        this.resultCallback = resultCallback;
    }

    @Override
    public final CacheResult doInBackground(Void... params) {
        return entityAccess.cacheManager.getEntities(entityClass, entityIds, entitySource);
    }

    @Override
    public final void deliverResult(CacheResult result) {
        if (!isCancelled()) {
            final ResultCallback resultCallback = this.resultCallback;

            if (result != null) {
                // When optional.isPresent() is false, the load counts as success: the cache callback gets
                // the result plus the error callback to pass on.
                if (!result.optional.isPresent()) {
                    final CacheCallback cacheCallback = this.callback;
                    if (cacheCallback != null) {
                        cacheCallback.result = result;
                        cacheCallback.callback = resultCallback;
                        cacheCallback.run();
                    }
                } else {
                    if (resultCallback != null) {
                        // A present optional holds the repository's ErrorCode, which goes to the
                        // error callback instead of the cache callback.
                        resultCallback.result = (ErrorCode) result.optional.get();
                        resultCallback.run();
                    }
                }
            } else {
                // A null result from the background load is reported as the generic MISC error
                // code.
                if (resultCallback != null) {
                    resultCallback.result = ErrorCode.MISC;
                    resultCallback.run();
                }
            }
        }
        // This runs outside the cancellation check so that cancelled tasks are removed from
        // tracking too.
        entityAccess.runningTasks.remove(this);
    }
}
