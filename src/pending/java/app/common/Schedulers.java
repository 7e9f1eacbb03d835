package app.common;

import com.typesafe.config.impl.f1_2;

import kotlin.n_2;

public abstract class Schedulers {

    public static final n_2 firstKeySet;
    public static final n_2 secondKeySet;

    static {
        // Both are built once at class load and differ only in the supplier passed.
        firstKeySet = f1_2.s0(FalseSupplier.FALSE_ZERO);
        secondKeySet = f1_2.s0(FalseSupplier.FALSE_ONE);
    }

}
