package app.storage3;

import androidx.datastore.core.DataStore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.q0_2;

public final class DataStoreWrapper implements AppRatingRepository {
    public final DataStore dataStore;

    public DataStoreWrapper(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    /**
     * Takes the caller's Continuation, so the returned Object may be a suspension marker instead
     * of the final result.
     */
    public final Object edit(Function1 transform, Continuation continuation) {
        return org.chromium.support_lib_boundary.util.b_2.d0(new DataUpdateSuspend(this, transform, null), q0_2.d, continuation);
    }
}
