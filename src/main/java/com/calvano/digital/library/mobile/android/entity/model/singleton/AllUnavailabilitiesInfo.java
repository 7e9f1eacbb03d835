/*
 * Singleton entity type with no members, inheriting the NEVER expiry interval.
 */
package com.calvano.digital.library.mobile.android.entity.model.singleton;

import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;

public class AllUnavailabilitiesInfo extends SingletonEntity {

}
