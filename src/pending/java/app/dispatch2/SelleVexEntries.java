package app.dispatch2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import com.typesafe.config.impl.f1_2;

public abstract class SelleVexEntries {
    /**
     * Enum entries list built from every SelleVex value, in declaration order.
     */
    public static final kotlin.enums.b_2 entries = f1_2.G(ProductShort_OLD.SelleVex.values());
}
