package app.shortcuts;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

/**
 * Maps a SelleVex ordinal to a switch case number. Formats not listed stay at 0, which matches
 * no case.
 */
public abstract class SelleVexIndexMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        int[] ordinals = new int[ProductShort_OLD.SelleVex.values().length];
        // NoSuchFieldError is ignored, so a constant absent from the enum at runtime leaves its
        // slot at 0 instead of failing class initialisation.
        try {
            ordinals[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = ordinals;
    }
}
