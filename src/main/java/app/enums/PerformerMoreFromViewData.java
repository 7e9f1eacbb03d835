/*
 * Value object grouping one performer with per-format ID lists and matching 'more from' product
 * lists for audiobooks, ebooks and emagazines. Only the performer is required, and the six lists
 * may be null. The three ID lists can be reassigned after construction, while the product lists
 * cannot. equals, hashCode and toString each take all seven fields in the same order, so a field
 * added to the class must be added to all three.
 */
package app.enums;

import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Data for the 'more from' sections of a performer.
 *
 * @param parentPerformer    The performer that all the views are showing data for.
 * @param audiobookIds       The IDs of the audiobooks.
 * @param ebookIds           The IDs of the ebooks.
 * @param emagazineIds       The IDs of the emagazines.
 * @param moreFromAudiobooks The 'more from' audiobooks.
 * @param moreFromEbooks     The 'more from' ebooks.
 * @param moreFromEmagazines The 'more from' emagazines.
 */
public final class PerformerMoreFromViewData {

    public final Performer parentPerformer;
    /**
     * The three ID lists are reassignable references. Reassigning one after the object is stored
     * in a hash-based collection changes its hash.
     */
    public List<String> audiobookIds;
    public List<String> ebookIds;
    public List<String> emagazineIds;
    /**
     * Product lists are final references, stored without copying, and any of them may be null.
     */
    public final List<ProductShort_OLD> moreFromAudiobooks;
    public final List<ProductShort_OLD> moreFromEbooks;
    public final List<ProductShort_OLD> moreFromEmagazines;

    public PerformerMoreFromViewData(Performer parentPerformer, List<String> audiobookIds, List<String> ebookIds, List<String> emagazineIds, List<ProductShort_OLD> moreFromAudiobooks, List<ProductShort_OLD> moreFromEbooks, List<ProductShort_OLD> moreFromEmagazines) {
        // Throws for a null performer; no other argument is checked.
        Intrinsics.checkNotNullParameter(parentPerformer, "parentPerformer");
        this.parentPerformer = parentPerformer;
        this.audiobookIds = audiobookIds;
        this.ebookIds = ebookIds;
        this.emagazineIds = emagazineIds;
        this.moreFromAudiobooks = moreFromAudiobooks;
        this.moreFromEbooks = moreFromEbooks;
        this.moreFromEmagazines = moreFromEmagazines;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PerformerMoreFromViewData)) {
            return false;
        }
        PerformerMoreFromViewData moreFromViewData = (PerformerMoreFromViewData) obj;
        // Fields are compared in declaration order with null-safe equality, stopping at the first
        // difference.
        return Intrinsics.areEqual(parentPerformer, moreFromViewData.parentPerformer) && Intrinsics.areEqual(audiobookIds, moreFromViewData.audiobookIds) && Intrinsics.areEqual(ebookIds, moreFromViewData.ebookIds) && Intrinsics.areEqual(emagazineIds, moreFromViewData.emagazineIds) && Intrinsics.areEqual(moreFromAudiobooks, moreFromViewData.moreFromAudiobooks) && Intrinsics.areEqual(moreFromEbooks, moreFromViewData.moreFromEbooks) && Intrinsics.areEqual(moreFromEmagazines, moreFromViewData.moreFromEmagazines);
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the previous value by 31 and adds the field hash, with null giving
        // 0. With all six lists null, the result is the performer hash times 31 to the sixth
        // power, wrapping on int overflow.
        int hashCode = parentPerformer.hashCode() * 31;
        List list = audiobookIds;
        int i = 0;
        int hashCode2 = (hashCode + (list == null ? 0 : list.hashCode())) * 31;
        List list2 = ebookIds;
        int hashCode3 = (hashCode2 + (list2 == null ? 0 : list2.hashCode())) * 31;
        List list3 = emagazineIds;
        int hashCode4 = (hashCode3 + (list3 == null ? 0 : list3.hashCode())) * 31;
        List audiobooks = moreFromAudiobooks;
        int hashCode5 = (hashCode4 + (audiobooks == null ? 0 : audiobooks.hashCode())) * 31;
        List ebooks = moreFromEbooks;
        int hashCode6 = (hashCode5 + (ebooks == null ? 0 : ebooks.hashCode())) * 31;
        List emagazines = moreFromEmagazines;
        // The last field is added without a further multiply, so it carries weight 1.
        if (emagazines != null) {
            i = emagazines.hashCode();
        }
        return hashCode6 + i;
    }

    @Override
    public final String toString() {
        Performer performer = parentPerformer;
        List list = audiobookIds;
        List list2 = ebookIds;
        List list3 = emagazineIds;
        List audiobooks = moreFromAudiobooks;
        List ebooks = moreFromEbooks;
        List emagazines = moreFromEmagazines;
        // Prints every field in declaration order.
        return "MoreFromViewData(parentPerformer=" + performer + ", audiobookIds=" + list + ", ebookIds=" + list2 + ", emagazineIds=" + list3 + ", moreFromAudiobooks=" + audiobooks + ", moreFromEbooks=" + ebooks + ", moreFromEmagazines=" + emagazines + ")";
    }
}
