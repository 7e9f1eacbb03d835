/*
 * Wraps a DataStore as the AppRatingRepository and runs each edit on the IO dispatcher.
 */
package app.storage3;

import androidx.datastore.core.DataStore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class DataStoreWrapper implements AppRatingRepository {
    public final DataStore dataStore;

    public DataStoreWrapper(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    /**
     * Uses the Kotlin suspending calling convention. It passes this wrapper and the transform to
     * updateAppRating and returns that result or a suspension marker.
     */
    public final Object edit(Function1 transform, Continuation continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, cont) -> DataUpdateSuspendKt.updateAppRating(this, transform, cont), continuation);
    }
}
