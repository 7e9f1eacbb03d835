/*
 * Holds two lazily initialised values, each built from a FalseSupplier companion supplier on first
 * access rather than at class load.
 */
package app.common;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class Schedulers {

    public static final Lazy firstKeySet;
    public static final Lazy secondKeySet;

    static {
        firstKeySet = LazyKt.lazy(FalseSupplier.Companion.getFALSE_ZERO());
        secondKeySet = LazyKt.lazy(FalseSupplier.Companion.getFALSE_ONE());
    }

}
