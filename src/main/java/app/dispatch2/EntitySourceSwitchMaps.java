/*
 * Holds two lookup tables indexed by ordinal. One sets EntitySource.LOCAL to 1 and the other sets
 * SelleVex.Magazine to 1; every other constant reads 0.
 */
package app.dispatch2;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import app.access.EntitySource;

public abstract class EntitySourceSwitchMaps {
    public static final int[] $SwitchMap$app$access$EntitySource;
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        int[] iArr = new int[EntitySource.values().length];
        // A constant missing at run time raises NoSuchFieldError, which is swallowed so its slot
        // stays 0.
        try {
            iArr[EntitySource.LOCAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$access$EntitySource = iArr;
        int[] iArr2 = new int[ProductShort_OLD.SelleVex.values().length];
        try {
            iArr2[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = iArr2;
    }
}
