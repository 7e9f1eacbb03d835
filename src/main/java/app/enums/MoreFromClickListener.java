/*
 * Click handler for a 'more from' entry that posts a one-time Event to one of two LiveData streams
 * of ProductListViewModel. When not subscribed, it sends a MoreFromProductConfiguration built from
 * the parent product id, header, title, format and legacy type. When subscribed, it sends a
 * BackIssuesConfiguration keyed by the parent id, with the header as child id. All inputs are
 * captured at construction and read on click.
 */
package app.enums;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage;
import kotlin.jvm.internal.Intrinsics;

import app.productlist.BackIssuesConfiguration;
import app.productlist.MoreFromKind;
import app.productlist.MoreFromProductConfiguration;

public final class MoreFromClickListener implements View.OnClickListener {

    public final ProductShort_OLD parentProduct;
    public final String headerText;
    public final String localizedTitle;
    public final ProductShort_OLD.SelleVex selleVex;
    /**
     * Chooses the branch in onClick: false posts to the magazine-label stream, and true posts to
     * the more-label stream.
     */
    public final boolean subscribed;
    public final RetrofitMoreFromPage.MoreFromType legacyMoreFromType;

    public MoreFromClickListener(boolean subscribed,
            ProductListViewModel viewModel,
            ProductShort_OLD parentProduct, String headerText,
            String localizedTitle,
            ProductShort_OLD.SelleVex selleVex,
            RetrofitMoreFromPage.MoreFromType legacyMoreFromType) {
        this.subscribed = subscribed;
        this.viewModel = viewModel;
        this.parentProduct = parentProduct;
        this.headerText = headerText;
        this.localizedTitle = localizedTitle;
        this.selleVex = selleVex;
        this.legacyMoreFromType = legacyMoreFromType;
    }

    /**
     * Source of both LiveData delegates. onClick casts each delegate value to MutableLiveData
     * before setting it.
     */
    public final ProductListViewModel viewModel;

    @Override
    public final void onClick(View view) {
        String header = this.headerText;
        ProductListViewModel model = this.viewModel;
        // These checks throw at click time, not at construction, if the view model, product,
        // title, format or legacy type is null. headerText is never checked and may be null.
        Intrinsics.checkNotNullParameter(model, "this$0");
        ProductShort_OLD product = this.parentProduct;
        Intrinsics.checkNotNullParameter(product, "$parentProduct");
        String title = this.localizedTitle;
        Intrinsics.checkNotNullParameter(title, "$localizedTitle");
        ProductShort_OLD.SelleVex moreFromSelleVex = this.selleVex;
        Intrinsics.checkNotNullParameter(moreFromSelleVex, "$moreFromSelleVex");
        RetrofitMoreFromPage.MoreFromType moreFromType = this.legacyMoreFromType;
        Intrinsics.checkNotNullParameter(moreFromType, "$legacyMoreFromType");
        if (!this.subscribed) {
            // MutableLiveData.setValue must be called on the main thread, which holds for a view
            // click.
            MutableLiveData value = ((MutableLiveData) model.getMagazineLabelDelegate().getValue());
            MoreFromKind kind = MoreFromKind.MoreFromProduct;
            String id = product.id;
            // A null product id throws here, before anything is posted.
            Intrinsics.checkNotNullExpressionValue(id, "id");
            value.setValue(new Event(
                    new MoreFromProductConfiguration(kind, id, header, title, moreFromSelleVex,
                            moreFromType)));
            return;
        }
        MutableLiveData value2 = ((MutableLiveData) model.getMoreLabelDelegate().getValue());
        String id2 = product.id;
        Intrinsics.checkNotNullExpressionValue(id2, "id");
        ProductShort_OLD.SelleVex audiobookFormat = ProductShort_OLD.SelleVex.Audiobook;
        BackIssuesConfiguration backIssuesConfiguration = new BackIssuesConfiguration();
        backIssuesConfiguration.parentId = id2;
        backIssuesConfiguration.childId = header;
        backIssuesConfiguration.fragmentTitle = title;
        // Only the parent id, child id, title and availability flag are filled in; the format and
        // legacy type are not passed in this branch.
        backIssuesConfiguration.availableOnly = false;
        value2.setValue(new Event(backIssuesConfiguration));
    }
}
