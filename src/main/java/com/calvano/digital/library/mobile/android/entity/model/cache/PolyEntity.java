/*
 * Entity keyed by a Comparable id whose subclasses may report the ids of related entities of
 * another class; the base getRelatedEntityIds throws IllegalArgumentException for every class it
 * is asked about.
 */
package com.calvano.digital.library.mobile.android.entity.model.cache;

import java.util.List;

@Cached
public abstract class PolyEntity<ID extends Comparable>  extends Entity {
    
    public abstract ID getId();

    public <E extends PolyEntity<EID>, EID extends Comparable> List<EID> getRelatedEntityIds(Class<E> entityClass) {
        throw new IllegalArgumentException(
                "There is no query to get " + entityClass.getSimpleName() + " that relate to " + getClass().getSimpleName()
                + ".\nHowever, if you think that using get() in that way actually makes sense you might want to add a "
                + "getRelatedEntityIds method to " + getClass().getSimpleName() + " that reacts meaningfully to "
                + entityClass.getSimpleName());
    }

    /**
     * The id argument is not used at this level; the caching time is reset to now and this is
     * returned so calls can be chained.
     */
    public PolyEntity init(ID id) {
        cachingTimestamp = System.currentTimeMillis();
        return this;   
    }

}
