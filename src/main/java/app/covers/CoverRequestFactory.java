/*
 * Builds a CoverRequest for a product: the shape comes from its format, then the product id whose
 * cover is shown is chosen and resolved to a URL through CoverUrls.coverFor. A magazine may show
 * an issue's cover instead of its own.
 */
package app.covers;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import java.net.URL;

public abstract class CoverRequestFactory {

    public final static CoverRequest createCoverRequest(
            final ProductShort_OLD productShortOLD,
            final boolean useMyLatestIssueCover
    ) {
        Intrinsics.checkNotNullParameter(productShortOLD, "productShortOLD");
        
        final AspectRatio aspectRatio;
        
        final ProductShort_OLD.SelleVex selleVex = productShortOLD.getSelleVex();
        // Book, Magazine and MagazineIssue get NARROW; any other format, including null, gets
        // WIDE.
        if (selleVex == ProductShort_OLD.SelleVex.Book ||
                selleVex == ProductShort_OLD.SelleVex.Magazine ||
                selleVex == ProductShort_OLD.SelleVex.MagazineIssue
        ) {
            aspectRatio = AspectRatio.NARROW;
        } else {
            aspectRatio = AspectRatio.WIDE;
        }
        
        final String coverProductId;
        
        // The null test comes first because switching on a null enum throws NullPointerException.
        if (productShortOLD.getSelleVex() != null) {
            switch (selleVex) {
                case Magazine: {
                    // A magazine prefers its latest available issue; failing that, with
                    // useMyLatestIssueCover set, myLatestIssueCoverId, then its own id.
                    if (productShortOLD.getLatestAvailableIssueProductId() != null) {
                        coverProductId = productShortOLD.getLatestAvailableIssueProductId();
                    } else {
                        if (useMyLatestIssueCover) {
                            coverProductId = productShortOLD.myLatestIssueCoverId != null ? productShortOLD.myLatestIssueCoverId : productShortOLD.id;
                            break;
                        }
                        coverProductId = productShortOLD.id;
                    }
                    break;
                }
                default: {
                    coverProductId = productShortOLD.id;
                    break;
                }
            }
        } else {
            coverProductId = productShortOLD.id;
        }
        
        CoverUrls coverUrls = CoverConfig.coverUrls;
        Intrinsics.checkNotNull(coverProductId);
        // coverFor returns absent for a malformed URL, and get on an absent Optional throws
        // IllegalStateException.
        final URL coverUrl = CoverUrls.coverFor(coverProductId).get();
        Intrinsics.checkNotNull(coverUrl);
        
        // The request keeps the product's own id and title, not coverProductId, even when an
        // issue's cover is used.
        return new CoverRequest(coverUrl, aspectRatio, false, false, productShortOLD.getTitle(), productShortOLD.id, 28);
    }
    
}
