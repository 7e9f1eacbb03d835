/*
 * Annotation kept at runtime so it can be read by reflection; timeToLive defaults to
 * Long.MAX_VALUE.
 */
package com.calvano.digital.library.mobile.android.entity.model.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Cached {
    long timeToLive() default Long.MAX_VALUE;
}
