/*
 * Cached singleton holding a list of Availability records, stored as the reference passed in.
 */
package com.calvano.digital.library.mobile.android.entity.model.singleton;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.util.ExpiryInterval_OLD;

import java.util.List;

public class AllUnavailabilities extends SingletonEntity {

    public List<Availability> allUnvailabilities;

    public AllUnavailabilities(List<Availability> allUnvailabilities) {
        this.allUnvailabilities = allUnvailabilities;
    }
    
    /**
     * Replaces the inherited NEVER interval with TEN_MINUTES, so isOutdated checks this list's
     * caching timestamp against that interval instead.
     */
    @Override
    public ExpiryInterval_OLD entityExpiryInterval() {
        return ExpiryInterval_OLD.TEN_MINUTES;
    }

}
