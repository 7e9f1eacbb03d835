/*
 * Sorts cover images into two size levels, each carrying the integer used in XML attributes and an
 * average loading time. A static block fills a lookup map from those integers and gives each level
 * the list of levels up to and including itself.
 */
package com.calvano.digital.library.mobile.android.entity.access;

import android.content.res.TypedArray;

import androidx.annotation.Keep;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.util.HashMap;
import java.util.Map;

@Keep
public enum CoverType {

    THUMBNAIL(0, 1000), DETAIL(1, 4000);

    public int widthEbookPx;
    public int widthAudioPx;

    /**
     * Key into integerCoverTypeMap; the constants use 0 for THUMBNAIL and 1 for DETAIL.
     */
    private final int XML_ATTRS_VALUE;

    private long averageLoadingTime;
    private CoverType[] upTo;
    private static Map<Integer, CoverType> integerCoverTypeMap = new HashMap<>();

    static {
        // Ordered smallest first: DETAIL's list is THUMBNAIL then DETAIL.
        THUMBNAIL.upTo = new CoverType[] { THUMBNAIL };
        DETAIL.upTo = new CoverType[] { THUMBNAIL, DETAIL };

        // Enum static blocks run after all constants are built, so values() here is already
        // complete.
        for (CoverType coverType : values()) {
            integerCoverTypeMap.put(coverType.XML_ATTRS_VALUE, coverType);
        }
    }

    CoverType(int value, long averageLoadingTime) {
        this.XML_ATTRS_VALUE = value;
        this.averageLoadingTime = averageLoadingTime;
    }

    public static CoverType getCoverType(TypedArray styledAttributes) {
        // Reads attribute index 0 with default 0, so a missing attribute gives THUMBNAIL; a value
        // such as 5 is absent from the map and gives null.
        return integerCoverTypeMap.get(styledAttributes.getInteger(0, 0));
    }

    public int getWidthPx(ProductShort_OLD.SelleVex selleVex) {
        // Magazines and issues share the ebook width; any other product kind throws.
        switch (selleVex) {
            case Book:
                return widthEbookPx;

            case Audiobook:
                return widthAudioPx;

            case Magazine:
            case MagazineIssue:
                return widthEbookPx;

            default:
                throw new RuntimeException("The type product type " + selleVex + " is not supported by the CoverType enum in EntityAccess.");
        }
    }

    public CoverType[] getUpTo() {
        return upTo;
    }
}
