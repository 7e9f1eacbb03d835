/*
 * Serves three different layouts with one class: a table of text rows, a performer details screen
 * and a product list item. Each constructor sets variant to a fixed number (0, 1 or 2) and stores
 * its widgets into the shared fields by position. As a result, the same field holds unrelated
 * widget types depending on the constructor, and several are typed View, ViewGroup or Object.
 * getRoot uses variant to cast rootView back to the root type of that layout.
 * inflatePerformerDetails is the only method here that inflates and looks up views, and it builds
 * variant 1.
 */
package com.bravato.BorrowBoxLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravato.BorrowBoxLibrary.R;

import com.calvano.digital.library.mobile.android.gui.ProductListItemView;
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelToolbar;
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;
import com.calvano.digital.library.mobile.android.gui.myloans.DontPressWithParentButton;

public final class ProductListBinding implements ViewBinding {
    // Tells which of the layouts sharing this binding class the root belongs to
    public final int variant;
    /**
     * Object because variant 1 stores a MultiVariantBinding here while variants 0 and 2 store a
     * TextView; check variant before casting.
     */
    public final Object contentBinding;
    public final View coverImageView;
    public final View detailsLayout;
    public final View flipperView;
    public final TextView headerTextView;
    /**
     * RetryPageBinding in variant 1, TextView in variant 0 and ImageView in variant 2.
     */
    public final Object includedBinding;
    public final TextView priceTextView;
    public final View progressBar;
    public final View recyclerView;
    public final ViewGroup rootView;
    /**
     * A NestedScrollView only in variant 1; a TableRow in variant 0 and a RelativeLayout in
     * variant 2.
     */
    public final ViewGroup scrollView;
    public final ViewGroup secondaryFlipper;
    public final TextView subtitleTextView;
    public final View toolbar;
    /**
     * EmptyPageBinding in variant 1, TableRow in variant 0 and DontPressWithParentButton in
     * variant 2.
     */
    public final Object toolbarBinding;

    /**
     * Variant 0 constructor; its table rows and text views fill the fields by position, so, for
     * example, the first TableRow lands in scrollView.
     */
    public ProductListBinding(TableLayout tableLayout, TextView textView, TableRow tableRow, TableRow tableRow2, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TableRow tableRow3, TableRow tableRow4, TextView textView10) {
        this.variant = 0;
        this.rootView = tableLayout;
        this.headerTextView = textView;
        this.scrollView = tableRow;
        this.secondaryFlipper = tableRow2;
        this.subtitleTextView = textView2;
        this.priceTextView = textView3;
        this.detailsLayout = textView4;
        this.contentBinding = textView5;
        this.recyclerView = textView6;
        this.flipperView = textView7;
        this.includedBinding = textView8;
        this.coverImageView = textView9;
        this.toolbar = tableRow3;
        this.toolbarBinding = tableRow4;
        this.progressBar = textView10;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        // If variant does not match the actual root type, this throws ClassCastException. Any
        // value other than 0 or 1 is treated as a ProductListItemView root, which is what the
        // constructor setting variant 2 supplies.
        switch (this.variant) {
            case 0:
                return (TableLayout) this.rootView;
            case 1:
                return (LinearLayout) this.rootView;
            default:
                return (ProductListItemView) this.rootView;
        }
    }

    /**
     * Variant 2: the item view is stored twice, as rootView and as secondaryFlipper, and toolbar
     * holds the CoverView.
     */
    public ProductListBinding(ProductListItemView productListItemView, LinearLayout linearLayout, ImageView imageView, RelativeLayout relativeLayout, TextView textView, TextView textView2, DontPressWithParentButton dontPressWithParentButton, RelativeLayout relativeLayout2, TextView textView3, ProductListItemView productListItemView2, CoverView coverView, TextView textView4, TextView textView5, DontPressWithParentButton dontPressWithParentButton2, TextView textView6) {
        this.variant = 2;
        this.rootView = productListItemView;
        this.flipperView = linearLayout;
        this.includedBinding = imageView;
        this.coverImageView = relativeLayout;
        this.headerTextView = textView;
        this.subtitleTextView = textView2;
        this.progressBar = dontPressWithParentButton;
        this.scrollView = relativeLayout2;
        this.priceTextView = textView3;
        this.secondaryFlipper = productListItemView2;
        this.toolbar = coverView;
        this.detailsLayout = textView4;
        this.contentBinding = textView5;
        this.toolbarBinding = dontPressWithParentButton2;
        this.recyclerView = textView6;
    }

    /**
     * Variant 1, used by inflatePerformerDetails. Besides plain views, it keeps three nested
     * bindings, for the connectivity bar, the retry page and the empty page.
     */
    public ProductListBinding(LinearLayout linearLayout, LinearLayout linearLayout2, MultiVariantBinding multiVariantBinding, MultiLinearRecyclerView multiLinearRecyclerView, ViewFlipper viewFlipper, RetryPageBinding retryPageBinding, TextView textView, TextView textView2, ImageView imageView, ProgressBar progressBar, NestedScrollView nestedScrollView, ViewFlipper viewFlipper2, WhiteLabelToolbar whiteLabelToolbar, TextView textView3, EmptyPageBinding emptyPageBinding) {
        this.variant = 1;
        this.rootView = linearLayout;
        this.detailsLayout = linearLayout2;
        this.contentBinding = multiVariantBinding;
        this.recyclerView = multiLinearRecyclerView;
        this.flipperView = viewFlipper;
        this.includedBinding = retryPageBinding;
        this.headerTextView = textView;
        this.subtitleTextView = textView2;
        this.coverImageView = imageView;
        this.progressBar = progressBar;
        this.scrollView = nestedScrollView;
        this.secondaryFlipper = viewFlipper2;
        this.toolbar = whiteLabelToolbar;
        this.priceTextView = textView3;
        this.toolbarBinding = emptyPageBinding;
    }

    /**
     * Inflates the performer details screen (variant 1). Each view is looked up by id; a missing
     * one throws naming it.
     */
    public static ProductListBinding inflatePerformerDetails(LayoutInflater inflater) {
        // Inflated with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        View root = inflater.inflate(R.layout.activity_performer_details, null, false);
        // Order matters: views[k] is later cast to the type of the matching constructor parameter,
        // so inserting or reordering an id here shifts every later cast.
        int[] ids = {R.id.performerDetails_detailsLayout, R.id.performerDetails_connectivityBar,
                R.id.performerDetails_list, R.id.performerDetails_listFlipper, R.id.performerDetails_retryPage,
                R.id.performerDetails_biography, R.id.performerDetails_name, R.id.performerDetails_image,
                R.id.performerDetails_progress, R.id.performerDetails_scrollView, R.id.performerDetails_flipper,
                R.id.toolbar, R.id.performerDetails_website, R.id.performerDetails_emptyPage};
        View[] views = new View[ids.length];
        // Stops at the first id with no matching child. For example, if performerDetails_list is
        // absent, the lookups at indices 0 and 1 succeed and index 2 throws.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // A child with the wrong widget class surfaces here as ClassCastException rather than in
        // the lookup loop. The three nested bindings are built from views[1], views[4] and
        // views[13] by their own bind methods.
        return new ProductListBinding((LinearLayout) root, (LinearLayout) views[0],
                MultiVariantBinding.bindConnectivityBar(views[1]), (MultiLinearRecyclerView) views[2],
                (ViewFlipper) views[3], RetryPageBinding.bind(views[4]), (TextView) views[5],
                (TextView) views[6], (ImageView) views[7], (ProgressBar) views[8],
                (NestedScrollView) views[9], (ViewFlipper) views[10], (WhiteLabelToolbar) views[11],
                (TextView) views[12], EmptyPageBinding.bind(views[13]));
    }
}
