/*
 * Click handler that posts the id of one ProductDetail, wrapped in a one-time Event, to the view
 * model's LiveData. The index is switched on, but indexes 0, 1 and every other value run identical
 * code, so the posted event does not depend on it.
 */
package app.enums;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import kotlin.jvm.internal.Intrinsics;

public final class ProductClickListener implements View.OnClickListener {

    public final ProductDetail product;
    public final ProductListViewModel viewModel;
    /**
     * Selects a switch branch in onClick; every branch posts the same product id.
     */
    public final int index;

    public ProductClickListener(ProductListViewModel productListViewModel,
            ProductDetail productDetail, int index) {
        this.index = index;
        this.viewModel = productListViewModel;
        this.product = productDetail;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                ProductListViewModel productListViewModel = this.viewModel;
                // These null checks run on each click and throw if the view model or product is
                // null.
                Intrinsics.checkNotNullParameter(productListViewModel, "this$0");
                ProductDetail productDetail = this.product;
                Intrinsics.checkNotNullParameter(productDetail, "$product");
                ((MutableLiveData) productListViewModel.getLiveData())
                        .setValue(new Event(productDetail.getId()));
                // Returns so control does not fall into the next case; without it a single click
                // would post the event more than once.
                return;
            }
            case 1: {
                ProductListViewModel productListViewModel = this.viewModel;
                Intrinsics.checkNotNullParameter(productListViewModel, "this$0");
                ProductDetail productDetail = this.product;
                Intrinsics.checkNotNullParameter(productDetail, "$product");
                ((MutableLiveData) productListViewModel.getLiveData())
                        .setValue(new Event(productDetail.getId()));
                return;
            }
            // Any index other than 0 or 1, including negatives, lands here.
            default: {
                ProductListViewModel productListViewModel = this.viewModel;
                Intrinsics.checkNotNullParameter(productListViewModel, "this$0");
                ProductDetail productDetail = this.product;
                Intrinsics.checkNotNullParameter(productDetail, "$product");
                ((MutableLiveData) productListViewModel.getLiveData())
                        .setValue(new Event(productDetail.getId()));
            }
        }
    }
}
