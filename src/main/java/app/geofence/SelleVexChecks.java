/*
 * Decides whether a product type is covered by a customization's ProductKey.
 */
package app.geofence;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import app.loan.model2.ProductKey;

public abstract class SelleVexChecks {

    /**
     * Book and Audiobook must appear in customization.formats, Magazine defers to isMagazine(),
     * and a null or any other type gives false. A null customization fails the parameter check
     * first.
     */
    public static final boolean matchesCustomization(ProductShort_OLD.SelleVex selleVex, ProductKey customization) {
        Intrinsics.checkNotNullParameter(customization, "customization");
        if (selleVex == null) {
            return false;
        }
        switch (selleVex) {
            case Book:
                return customization.formats.contains(ProductShort_OLD.SelleVex.Book);
            case Magazine:
                return customization.isMagazine();
            case Audiobook:
                return customization.formats.contains(ProductShort_OLD.SelleVex.Audiobook);
            default:
                return false;
        }
    }
}
