/*
 * Receives a single PolyEntity and has an error callback field that the caller sets.
 */
package app.access;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;

public abstract class PolyEntityCallback {
    public ResultCallback callback;

    public abstract void onEntity(PolyEntity entity);
}
