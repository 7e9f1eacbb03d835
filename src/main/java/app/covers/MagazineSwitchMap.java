/*
 * Maps only the Magazine format's ordinal to case 1; every other SelleVex entry keeps 0.
 */
package app.covers;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class MagazineSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        int[] iArr = new int[ProductShort_OLD.SelleVex.values().length];
        // The guard lets class initialisation finish even if Magazine is absent at run time.
        try {
            iArr[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = iArr;
    }
}
