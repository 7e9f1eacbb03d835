/*
 * Drives the performer details screen from the activity's observed streams: the kind given at
 * construction picks one of four handlers, and the value is cast to that stream's type. Kind 0
 * fills the header (title, biography, optional website row, cover image) from a ModelResult and
 * flips to the content or error page. Kind 1 shows or hides the product list, and kind 2 and every
 * other kind take Event contents through getContentIfNotHandled to open title details or a product
 * list. Each handler reads the activity's binding afresh and throws if it is unset, so the
 * activity must set binding before any stream delivers.
 */
package app.performer.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;

import app.catalog2.PerformerDetailsData;
import app.context.AppContext;
import app.di.GuiDataPage;
import app.enums.Event;
import app.enums.ModelResult;
import app.log.AppLog;
import app.banner.MultiActionClickListener;
import app.productlist.MoreFromPerformerConfiguration;
import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivity;
import com.calvano.digital.library.mobile.android.catalog2.details.performer.PerformerDetailsActivity;
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerView;
import com.bravato.BorrowBoxLibrary.databinding.EmptyPageBinding;
import com.bravato.BorrowBoxLibrary.databinding.ProductListBinding;
import com.bravato.BorrowBoxLibrary.databinding.RetryPageBinding;
import com.google.firebase.heartbeatinfo.e_2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.net.URL;

import kotlin.text.StringsKt;

public final class PerformerDetailsObserver implements Observer {
    /**
     * Chooses the branch in onChanged: 0, 1 and 2 have their own cases, and every other value
     * falls to the product-list launch.
     */
    public final int kind;
    public final PerformerDetailsActivity activity;

    public PerformerDetailsObserver(PerformerDetailsActivity performerDetailsActivity, int kind) {
        this.kind = kind;
        this.activity = performerDetailsActivity;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        PerformerDetailsActivity performerDetailsActivity = this.activity;
        // kind selects which of the activity's data streams this observer handles
        switch (kind) {
            case 0:
                ModelResult modelResult = (ModelResult) value;
                // Fails fast if the observer was built with a null activity; the same check opens
                // each case.
                Intrinsics.checkNotNullParameter(performerDetailsActivity, "this$0");
                PerformerDetailsData performerDetailsData = (PerformerDetailsData) modelResult.data;
                // Data and error are handled independently. Content is drawn first when data is
                // present, then a non-null error switches to the error page, so with both set the
                // error page is what stays shown.
                if (performerDetailsData != null) {
                    ActionBar supportActionBar = performerDetailsActivity.getSupportActionBar();
                    String name = performerDetailsData.performerName;
                    if (supportActionBar != null) {
                        supportActionBar.setTitle(name);
                    }
                    // The name goes to the support action bar when there is one, and always to the
                    // activity title.
                    performerDetailsActivity.setTitle(name);
                    ProductListBinding productListBinding = performerDetailsActivity.binding;
                    if (productListBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    productListBinding.subtitleTextView.setText(name);
                    String biography = performerDetailsData.performerBiography;
                    // An empty or missing biography sets the header to "", overwriting any text
                    // shown before.
                    if (biography == null || biography.length() == 0) {
                        ProductListBinding productListBinding2 = performerDetailsActivity.binding;
                        if (productListBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        productListBinding2.headerTextView.setText("");
                    } else {
                        ProductListBinding productListBinding3 = performerDetailsActivity.binding;
                        if (productListBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        productListBinding3.headerTextView.setText(biography);
                    }
                    // The website row is shown and made clickable only when the data has a
                    // websiteUri; otherwise it is hidden.
                    if (performerDetailsData.websiteUri != null) {
                        Intrinsics.checkNotNullParameter(name, "name");
                        // Builds a case-sensitive possessive: "Charles" becomes "Charles'" and
                        // "Ann" becomes "Ann's", but "JONES" becomes "JONES's" because an
                        // upper-case S does not match. A null performerName fails the check above
                        // only on this path.
                        if (StringsKt.endsWith(name, "s", false)) {
                            name = name + "'";
                        } else {
                            name = name + "'s";
                        }
                        ProductListBinding productListBinding4 = performerDetailsActivity.binding;
                        if (productListBinding4 != null) {
                            // The possessive name is passed as the format argument of the string
                            // resource.
                            String detailsText = AppContext.getStringFormatted(2132083416, name);
                            productListBinding4.priceTextView.setText(detailsText);
                            ProductListBinding productListBinding5 = performerDetailsActivity.binding;
                            if (productListBinding5 != null) {
                                ((LinearLayout) productListBinding5.detailsLayout).setVisibility(View.VISIBLE);
                                ((LinearLayout) productListBinding5.detailsLayout).setOnClickListener(new MultiActionClickListener(performerDetailsActivity, performerDetailsData, 2));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        ProductListBinding productListBinding6 = performerDetailsActivity.binding;
                        if (productListBinding6 != null) {
                            ((LinearLayout) productListBinding6.detailsLayout).setVisibility(View.GONE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    URL uri = performerDetailsData.imageUrl;
                    if (uri != null) {
                        ProductListBinding productListBinding7 = performerDetailsActivity.binding;
                        if (productListBinding7 != null) {
                            ((ImageView) productListBinding7.coverImageView).setVisibility(View.VISIBLE);
                            // Picasso loads without a callback here, so the cover and the toolbar
                            // child are made visible without waiting for the image to arrive.
                            RequestCreator request = Picasso.get().load(uri.toString());
                            ProductListBinding productListBinding8 = performerDetailsActivity.binding;
                            if (productListBinding8 != null) {
                                request.into((ImageView) productListBinding8.coverImageView, null);
                                ProductListBinding productListBinding9 = performerDetailsActivity.binding;
                                if (productListBinding9 != null) {
                                    ((View) ((EmptyPageBinding) productListBinding9.toolbarBinding).child).setVisibility(View.VISIBLE);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        // Without an image URL, both the toolbar child and the cover are hidden.
                        ProductListBinding productListBinding10 = performerDetailsActivity.binding;
                        if (productListBinding10 != null) {
                            ((View) ((EmptyPageBinding) productListBinding10.toolbarBinding).child).setVisibility(View.GONE);
                            ProductListBinding imageBinding = performerDetailsActivity.binding;
                            if (imageBinding != null) {
                                ((ImageView) imageBinding.coverImageView).setVisibility(View.GONE);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    // Once the header is filled, the secondary flipper moves to the activity's
                    // contentPage index.
                    ProductListBinding productListBinding11 = performerDetailsActivity.binding;
                    if (productListBinding11 != null) {
                        ((ViewFlipper) productListBinding11.secondaryFlipper).setDisplayedChild(performerDetailsActivity.contentPage);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                if (modelResult.error != null) {
                    // The error text replaces the retry page's message and the flipper shows
                    // errorPage. The same text is then sent through AppLog.reportMessage with an
                    // "Error: " prefix.
                    String errorMessage = AppContext.getString2(2132083179);
                    ProductListBinding productListBinding12 = performerDetailsActivity.binding;
                    if (productListBinding12 != null) {
                        ((TextView) ((RetryPageBinding) productListBinding12.includedBinding).secondChild).setText(errorMessage);
                        ProductListBinding productListBinding13 = performerDetailsActivity.binding;
                        if (productListBinding13 != null) {
                            ((ViewFlipper) productListBinding13.secondaryFlipper).setDisplayedChild(performerDetailsActivity.errorPage);
                            AppLog.reportMessage("Error: ".concat(errorMessage));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return;
            case 1:
                GuiDataPage guiDataPage = (GuiDataPage) value;
                Intrinsics.checkNotNullParameter(performerDetailsActivity, "this$0");
                // A null page and a page with empty guiData both hide the list flipper entirely.
                if (guiDataPage == null || guiDataPage.guiData.isEmpty()) {
                    ProductListBinding productListBinding14 = performerDetailsActivity.binding;
                    if (productListBinding14 != null) {
                        ((ViewFlipper) productListBinding14.flipperView).setVisibility(View.GONE);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // A non-empty page shows the flipper, switches it to child 1, and hands the whole
                // page to the recycler view.
                ProductListBinding productListBinding15 = performerDetailsActivity.binding;
                if (productListBinding15 != null) {
                    ((ViewFlipper) productListBinding15.flipperView).setVisibility(View.VISIBLE);
                    ((ViewFlipper) productListBinding15.flipperView).setDisplayedChild(1);
                    ProductListBinding productListBinding16 = performerDetailsActivity.binding;
                    if (productListBinding16 != null) {
                        ((MultiLinearRecyclerView) productListBinding16.recyclerView).setData(guiDataPage);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 2:
                Event event = (Event) value;
                Intrinsics.checkNotNullParameter(performerDetailsActivity, "this$0");
                String titleId = (String) event.getContentIfNotHandled();
                // Only a non-null title id opens title details. It is started for result with
                // request code 10911, which comes back to this activity's onActivityResult.
                if (titleId != null) {
                    performerDetailsActivity.startActivityForResult(e_2.createTitleDetailsIntent(performerDetailsActivity, titleId, true), 10911);
                }
                return;
            default:
                // Reached for kind 3 and any other value outside 0 to 2; the value must be an
                // Event holding a MoreFromPerformerConfiguration.
                Event configurationEvent = (Event) value;
                Intrinsics.checkNotNullParameter(performerDetailsActivity, "this$0");
                MoreFromPerformerConfiguration moreFromPerformerConfiguration = (MoreFromPerformerConfiguration) configurationEvent.getContentIfNotHandled();
                if (moreFromPerformerConfiguration != null) {
                    Intent intent = new Intent(performerDetailsActivity, ProductListActivity.class);
                    // The configuration travels under the ARG_CONFIGURATION key, so the receiving
                    // activity has to read it with that same key.
                    intent.putExtra("ARG_CONFIGURATION", moreFromPerformerConfiguration);
                    // FLAG_ACTIVITY_NEW_TASK is added only when this activity equals the object
                    // AppContext.requireContext returns.
                    if (Intrinsics.areEqual(performerDetailsActivity, AppContext.requireContext())) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    performerDetailsActivity.startActivity(intent);
                }
                return;
        }
    }
}
