/*
 * Wraps a single androidx DataStore in one final field so it can be passed around.
 */
package app.store3;

import androidx.datastore.core.DataStore;

public final class DataStoreHolder {
    public final DataStore store;

    public DataStoreHolder(DataStore store) {
        this.store = store;
    }
}
