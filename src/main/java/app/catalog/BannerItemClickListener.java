/*
 * Handles taps on a catalogue banner: one variant acts on the banner's button, the other opens the
 * banner's title. Both read the product and availability from the banner's CampaignData tuple and
 * log the click. They then stop the banner slider through the BannerItem's stopSliderListener if
 * one is set. The button path disables the tapped view and asks the fragment's view model to
 * loadProduct an available title or bindProduct any other, passing a LoanCallbackListener that
 * enables the view again when the request ends. With no connection it shows the fragment's error
 * dialog instead.
 */
package app.catalog;

import android.content.Intent;
import android.view.View;

import app.analytics.NetworkUtils;
import app.banner2.AbstractBannerItem;
import app.banner2.BannerItem;
import app.banner2.CampaignData;
import app.context.CommonUtils;
import app.di.TimestampedItem;
import app.loans3.ProductLoanTuple;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment;
import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.google.firebase.heartbeatinfo.e_2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class BannerItemClickListener implements View.OnClickListener {

    // 0 handles the banner item's button, any other value the banner item itself.
    public final int variant;

    public final CatalogFragment fragment;
    /**
     * Must be a CampaignData, because onClick casts it to read the product tuple; any other
     * subtype throws ClassCastException.
     */
    public final AbstractBannerItem bannerItemData;
    /**
     * Must be a BannerItem, because onClick casts it to reach stopSliderListener.
     */
    public final TimestampedItem guiData;

    public BannerItemClickListener(
        final AbstractBannerItem bannerItemData,
        final CatalogFragment fragment,
        final TimestampedItem guiData,
        final int variant
    ) {
        this.variant = variant;
        this.bannerItemData = bannerItemData;
        this.fragment = fragment;
        this.guiData = guiData;
    }

    @Override
    public void onClick(final View view) {
        switch(variant) {
            case 0: {
                final CatalogFragment catalogFragment = this.fragment;
                final TimestampedItem timestampedItem = this.guiData;
                final AbstractBannerItem bannerData = this.bannerItemData;
                Intrinsics.checkNotNullParameter(bannerData, "$bannerItemData");
                Intrinsics.checkNotNullParameter(catalogFragment, "this$0");
                Intrinsics.checkNotNullParameter(timestampedItem, "$guiData");
                final ProductLoanTuple tuple = ((CampaignData)bannerData).tuple;
                AppLog.logInfoWithTag(CatalogFragment.TAG, CommonUtils.concatTriple("The banner item button for ", tuple.product.getTitle(), " was clicked."));

                // Availability picks the request: AVAILABLE goes to loadProduct with callback
                // variant 0, any other type to bindProduct with variant 1.
                if(tuple.availability.getAvailabilityType() == Availability.AvailabilityType.AVAILABLE) {
                    // Throws if the platform passed a null view, since the view is disabled below.
                    Intrinsics.checkNotNull(view);
                    if(NetworkUtils.isConnected()) {
                        // Disabled before the request so repeated taps cannot start a second one;
                        // the callback enables it again on success, failure or cancel.
                        view.setEnabled(false);
                        catalogFragment.getFilterViewModel().loadProduct(tuple.product, catalogFragment.requireContext(), new LoanCallbackListener(view, catalogFragment, tuple, 0));
                    } else {
                        catalogFragment.showErrorDialog();
                    }
                } else {
                    Intrinsics.checkNotNull(view);
                    if(NetworkUtils.isConnected()) {
                        view.setEnabled(false);
                        catalogFragment.getFilterViewModel().bindProduct(tuple.product, catalogFragment.requireContext(), new LoanCallbackListener(view, catalogFragment, tuple, 1));
                    } else {
                        catalogFragment.showErrorDialog();
                    }
                }

                // Runs after either branch, including the offline one, so any tap on the button
                // halts the slider.
                final Function0 stopSliderListener = ((BannerItem)timestampedItem).stopSliderListener;
                if(stopSliderListener != null) {
                    stopSliderListener.invoke();
                }
                break;
            }
            default: {
                final CatalogFragment fragment2 = this.fragment;
                final TimestampedItem guiData = this.guiData;
                final AbstractBannerItem bannerItemData = this.bannerItemData;
                Intrinsics.checkNotNullParameter(bannerItemData, "$bannerItemData");
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Intrinsics.checkNotNullParameter(guiData, "$guiData");
                final ProductLoanTuple tuple = ((CampaignData)bannerItemData).tuple;
                AppLog.logInfoWithTag(CatalogFragment.TAG,
                    CommonUtils.concatTriple("The banner item for ", tuple.product.id, " was clicked."));
                // Opens the title details screen for the product id through the intent built here.
                final Intent titleDetailsIntent = e_2.createTitleDetailsIntent(fragment2.requireContext(),
                    tuple.product.id, false);
                fragment2.startActivity(titleDetailsIntent);
                final BannerItem bannerItem = (BannerItem)guiData;
                final Function0 stopSliderListener1 = bannerItem.stopSliderListener;
                if(stopSliderListener1 != null) {
                    stopSliderListener1.invoke();
                }
                break;
            }
        }
    }
}
