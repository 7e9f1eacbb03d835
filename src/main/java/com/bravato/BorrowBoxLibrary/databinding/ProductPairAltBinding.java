/*
 * Pairs a ProductListItemView root with a second ProductListItemView reference, both given by the
 * caller and stored as passed; getRoot returns the first.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.calvano.digital.library.mobile.android.gui.ProductListItemView;

public final class ProductPairAltBinding implements ViewBinding {
    public final ProductListItemView productItem;
    public final ProductListItemView rootView;

    public ProductPairAltBinding(ProductListItemView productListItemView, ProductListItemView productListItemView2) {
        this.rootView = productListItemView;
        this.productItem = productListItemView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
