package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.gui.ProductListItemView;

/**
 * Root and productItem are both ProductListItemView and are passed separately. Nothing here
 * requires them to be different objects.
 */
public final class ProductPairFourBinding implements ViewBinding {
    public final ProductListItemView productItem;
    public final ProductListItemView rootView;

    public ProductPairFourBinding(ProductListItemView productListItemView, ProductListItemView productListItemView2) {
        this.rootView = productListItemView;
        this.productItem = productListItemView2;
    }

    /**
     * Inflates the latest-issue row of My Magazines; its root is the product item itself.
     */
    public static ProductPairFourBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.my_magazines_latest_issue_item, parent, false);
        return new ProductPairFourBinding((ProductListItemView) root, (ProductListItemView) root);
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
