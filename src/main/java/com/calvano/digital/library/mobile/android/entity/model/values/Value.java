/*
 * Nests one boolean-key enum holding the browse availability-filter flag.
 */
package com.calvano.digital.library.mobile.android.entity.model.values;

public class Value {
    public enum Bool {
        BROWSE_ITEM_AVAILABILITY_FILTER_ENABLED
    }
}
