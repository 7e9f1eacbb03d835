/*
 * Base for loading one singleton entity: getEntity supplies it, and loadResult wraps it with a
 * status from isOutdated or, when it is null, a status chosen by nullTreatment.
 */
package app.cache.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;

import app.access.CacheStatus;
import app.access.SingletonResult;

public abstract class SingletonLoader {
    public SingletonNullTreatment nullTreatment;

    @Nullable
    public abstract SingletonEntity getEntity();

    @NonNull
    public SingletonResult loadResult() {
        final SingletonEntity entity = getEntity();
        if (entity != null) {
            if (entity.isOutdated()) {
                return new SingletonResult(entity, CacheStatus.RETRIEVED_OUTDATED);
            } else {
                return new SingletonResult(entity, CacheStatus.RETRIEVED_FRESH);
            }


        } else {
            // nullTreatment must be set before a null entity arrives, because switching on a null
            // enum throws NullPointerException.
            switch (nullTreatment) {
                case MISSING:
                    return SingletonResult.missing();
                case DENIED:
                    return new SingletonResult(CacheStatus.DENIED);
                default:
                    throw new RuntimeException("treatmentOfNulls of type " + nullTreatment + " is not implemented.");
            }
        }
    }
}
