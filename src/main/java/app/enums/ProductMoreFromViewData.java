/*
 * Mutable container for a title's 'more from' data. The constructor takes only the required
 * product and an optional child id and sets every other field to null, leaving the ID lists and
 * MoreFromItem sections to be filled later. equals, hashCode and toString each cover all twelve
 * fields in declaration order, so a field added to the class must be added to all three.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data for the 'more from' sections of a title.
 *
 * @param parentProduct            The title in question.
 * @param childId                  An optional child ID.
 * @param audiobookIds             The IDs of the audiobooks.
 * @param ebookIds                 The IDs of the ebooks.
 * @param emagazinesIds            The IDs of the emagazines.
 * @param emagazinesGenreIds       The emagazine genre IDs.
 * @param emagazinesPublisherIds   The emagazine publisher IDs.
 * @param emagazinesIssueIds       The emagazine issue IDs.
 * @param moreFromAudiobooks       The 'more from' audiobooks.
 * @param moreFromEbooks           The 'more from' ebooks.
 * @param moreMagazineBackIssues   The magazine back issues.
 * @param moreMagazineGenres       The magazine genres.
 */
public final class ProductMoreFromViewData {

    public final ProductDetail parentProduct;
    public final String childId;
    /**
     * These four ID lists are reassignable and start null; callers assign them after construction.
     */
    public List<String> audiobookIds;
    public List<String> ebookIds;
    public List<String> emagazinesIds;
    public List<String> emagazinesGenreIds;
    public final List<String> emagazinesPublisherIds;
    public final List<String> emagazinesIssueIds;
    /**
     * A section holds null until assigned. Once set, its MoreFromItem may still have a null
     * product list, since MoreFromItem starts with none.
     */
    public MoreFromItem moreFromAudiobooks;
    public MoreFromItem moreFromEbooks;
    public MoreFromItem moreMagazineBackIssues;
    public MoreFromItem moreMagazineGenres;

    public ProductMoreFromViewData(ProductDetail parentProduct, String childId) {
        // Only parentProduct is checked; childId may be null.
        Intrinsics.checkNotNullParameter(parentProduct, "parentProduct");
        this.parentProduct = parentProduct;
        this.childId = childId;
        // Java requires the final fields among these to be assigned here for the class to compile;
        // the others would default to null anyway.
        this.audiobookIds = null;
        this.ebookIds = null;
        this.emagazinesIds = null;
        this.emagazinesGenreIds = null;
        this.emagazinesPublisherIds = null;
        this.emagazinesIssueIds = null;
        this.moreFromAudiobooks = null;
        this.moreFromEbooks = null;
        this.moreMagazineBackIssues = null;
        this.moreMagazineGenres = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductMoreFromViewData)) {
            return false;
        }
        ProductMoreFromViewData productMoreFromViewData = (ProductMoreFromViewData) obj;
        // Null-safe comparison field by field. The sections compare by type and products through
        // MoreFromItem.equals.
        return Intrinsics.areEqual(parentProduct, productMoreFromViewData.parentProduct) && Intrinsics.areEqual(childId, productMoreFromViewData.childId) && Intrinsics.areEqual(audiobookIds, productMoreFromViewData.audiobookIds) && Intrinsics.areEqual(ebookIds, productMoreFromViewData.ebookIds) && Intrinsics.areEqual(emagazinesIds, productMoreFromViewData.emagazinesIds) && Intrinsics.areEqual(emagazinesGenreIds, productMoreFromViewData.emagazinesGenreIds) && Intrinsics.areEqual(emagazinesPublisherIds, productMoreFromViewData.emagazinesPublisherIds) && Intrinsics.areEqual(emagazinesIssueIds, productMoreFromViewData.emagazinesIssueIds) && Intrinsics.areEqual(moreFromAudiobooks, productMoreFromViewData.moreFromAudiobooks) && Intrinsics.areEqual(moreFromEbooks, productMoreFromViewData.moreFromEbooks) && Intrinsics.areEqual(moreMagazineBackIssues, productMoreFromViewData.moreMagazineBackIssues) && Intrinsics.areEqual(moreMagazineGenres, productMoreFromViewData.moreMagazineGenres);
    }

    @Override
    public final int hashCode() {
        // Each of the twelve steps multiplies the previous value by 31 and adds the field hash,
        // with 0 for null. A fresh instance with a null child id hashes to the product hash times
        // 31 to the eleventh power, wrapping on overflow.
        int hashCode = parentProduct.hashCode() * 31;
        String str = childId;
        int i = 0;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        List list = audiobookIds;
        int hashCode3 = (hashCode2 + (list == null ? 0 : list.hashCode())) * 31;
        List list2 = ebookIds;
        int hashCode4 = (hashCode3 + (list2 == null ? 0 : list2.hashCode())) * 31;
        List list3 = emagazinesIds;
        int hashCode5 = (hashCode4 + (list3 == null ? 0 : list3.hashCode())) * 31;
        List list4 = emagazinesGenreIds;
        int hashCode6 = (hashCode5 + (list4 == null ? 0 : list4.hashCode())) * 31;
        List list5 = emagazinesPublisherIds;
        int hashCode7 = (hashCode6 + (list5 == null ? 0 : list5.hashCode())) * 31;
        List list6 = emagazinesIssueIds;
        int hashCode8 = (hashCode7 + (list6 == null ? 0 : list6.hashCode())) * 31;
        // Section hashes come from MoreFromItem.hashCode, so changing a section's product list
        // changes this hash too.
        MoreFromItem moreFromItem = moreFromAudiobooks;
        int hashCode9 = (hashCode8 + (moreFromItem == null ? 0 : moreFromItem.hashCode())) * 31;
        MoreFromItem moreFromItem2 = moreFromEbooks;
        int hashCode10 = (hashCode9 + (moreFromItem2 == null ? 0 : moreFromItem2.hashCode())) * 31;
        MoreFromItem moreFromItem3 = moreMagazineBackIssues;
        int hashCode11 = (hashCode10 + (moreFromItem3 == null ? 0 : moreFromItem3.hashCode())) * 31;
        MoreFromItem moreFromItem4 = moreMagazineGenres;
        // The last section is added without a further multiply.
        if (moreFromItem4 != null) {
            i = moreFromItem4.hashCode();
        }
        return hashCode11 + i;
    }

    @Override
    public final String toString() {
        ProductDetail productDetail = parentProduct;
        String str = childId;
        List list = audiobookIds;
        List list2 = ebookIds;
        List list3 = emagazinesIds;
        List list4 = emagazinesGenreIds;
        MoreFromItem moreFromItem = moreFromAudiobooks;
        MoreFromItem moreFromItem2 = moreFromEbooks;
        MoreFromItem moreFromItem3 = moreMagazineBackIssues;
        MoreFromItem moreFromItem4 = moreMagazineGenres;
        // Lists the fields in declaration order, with nulls printed as null.
        return "MoreFromViewData(parentProduct=" + productDetail + ", childId=" + str + ", audiobookIds=" + list + ", ebookIds=" + list2 + ", emagazinesIds=" + list3 + ", emagazinesGenreIds=" + list4 + ", emagazinesPublisherIds=" + emagazinesPublisherIds + ", emagazinesIssueIds=" + emagazinesIssueIds + ", moreFromAudiobooks=" + moreFromItem + ", moreFromEbooks=" + moreFromItem2 + ", moreMagazineBackIssues=" + moreFromItem3 + ", moreMagazineGenres=" + moreFromItem4 + ")";
    }
}
