/*
 * Maps SelleVex ordinals to switch case numbers, with Audiobook as case 1 and every other ordinal
 * left at 0, the default case.
 */
package app.download.notification;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class AudiobookOnlySwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        int[] map = new int[ProductShort_OLD.SelleVex.values().length];
        // A NoSuchFieldError for Audiobook is caught, so the table still loads with that slot left
        // at 0.
        try {
            map[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = map;
    }
}
