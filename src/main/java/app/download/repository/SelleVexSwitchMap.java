/*
 * Builds, once at class load, a table indexed by ProductShort_OLD.SelleVex ordinal: Audiobook
 * gives 1, Book 2, MagazineIssue 3 and Magazine 4, and any unlisted constant keeps 0. A switch
 * over a SelleVex value can then branch on these fixed numbers.
 */
package app.download.repository;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

// Maps SelleVex ordinals to switch case indices.
public abstract class SelleVexSwitchMap {
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex;

    static {
        int[] iArr = new int[ProductShort_OLD.SelleVex.values().length];
        // The array is sized from values(), so every ordinal has a slot. A constant absent at run
        // time raises NoSuchFieldError, which is swallowed so its slot stays 0 while the remaining
        // entries still get filled.
        try {
            iArr[ProductShort_OLD.SelleVex.Audiobook.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ProductShort_OLD.SelleVex.Book.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ProductShort_OLD.SelleVex.MagazineIssue.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[ProductShort_OLD.SelleVex.Magazine.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$SelleVex = iArr;
    }
}
