package app.dispatch2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;


public abstract class SelleVexEntries {
    /**
     * Enum entries list built from every SelleVex value, in declaration order.
     */
    public static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(ProductShort_OLD.SelleVex.values());
}
