/*
 * Callback that receives one singleton entity through accept, defined by each subclass.
 */
package app.cache.store;

import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;

public abstract class SingletonConsumer {
    public abstract void accept(SingletonEntity entity);
}
