package com.calvano.digital.library.mobile.android.gui.common.coverView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.SliderImageItemBinding;
import com.squareup.picasso.Callback;

import app.covers.CoverRequest;
import app.covers.CoverType;
import app.log.AppLog;
import app.startup2.ConnectivityChecker;

import kotlin.jvm.functions.Function0;

/**
 * Picasso callback of a cover image: kind 0 the detail image of a CoverView, 1 its thumbnail, any
 * other kind a slider item's image (target is its SliderImageItemBinding).
 */
public final class CoverLoadCallback implements Callback {
    public final Object target;
    public final int kind;

    public CoverLoadCallback(final Object target, final int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        switch (this.kind) {
            case 0: {
                final CoverView coverView = (CoverView) this.target;
                coverView.detailLoaded = true;
                final CoverRequest coverViewData = coverView.getCoverViewData();
                AppLog.logDebug("Detail onSuccess(): " + ((coverViewData != null) ? coverViewData.url : null));
                final Function0 coverDetailLoadedListener = coverView.getCoverDetailLoadedListener();
                if (coverDetailLoadedListener != null) {
                    coverDetailLoadedListener.invoke();
                }
                break;
            }
            case 1: {
                final CoverView coverView2 = (CoverView) this.target;
                coverView2.thumbnailLoaded = true;
                final CoverRequest coverViewData2 = coverView2.getCoverViewData();
                AppLog.logDebug("Thumb onSuccess(): " + ((coverViewData2 != null) ? coverViewData2.url : null));
                final CoverRequest coverViewData3 = coverView2.getCoverViewData();
                // A thumbnail success chains the detail load when the view wants the detail image
                // or the request is only a placeholder. The detail load starts before the
                // thumbnail listener is invoked.
                if (coverViewData3 != null && (coverView2.loadType == CoverType.DETAIL || coverViewData3.placeholder)) {
                    coverView2.loadDetail2(coverViewData3.url);
                }
                final Function0 coverLoadedListener = coverView2.getCoverLoadedListener();
                if (coverLoadedListener != null) {
                    coverLoadedListener.invoke();
                }
                break;
            }
            default: {
                final SliderImageItemBinding binding = (SliderImageItemBinding) this.target;
                final View imageLayout = (LinearLayout) binding.imageViewBoundingBox;
                final View imageView = binding.productItemImageView;
                final Context context = ((ImageView) imageView).getContext();
                // The layout background is switched and the image made visible
                // only once loading has succeeded.
                imageLayout.setBackgroundColor(ConnectivityChecker.resolveColor(context, R.attr.app_cover_background_transparent));
                ((ImageView) imageView).setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onError(final Exception ex) {
        switch (this.kind) {
            // Any a_3 other than 0 and 1 only logs the warning.
            default:
            case 2: {
                AppLog.reportWarning("Unable to load sliderItems product image: " + ex);
                break;
            }
            case 0: {
                final CoverView coverView = (CoverView) this.target;
                // The flag is cleared before the listener runs, so the listener already sees the
                // failed state.
                coverView.detailLoaded = false;
                final CoverRequest coverViewData = coverView.getCoverViewData();
                AppLog.reportWarning("Detail onError(): " + ((coverViewData != null) ? coverViewData.url : null));
                final Function0 coverDetailErrorListener = coverView.getCoverDetailErrorListener();
                if (coverDetailErrorListener != null) {
                    coverDetailErrorListener.invoke();
                }
                break;
            }
            case 1: {
                final CoverView coverView2 = (CoverView) this.target;
                coverView2.thumbnailLoaded = false;
                final CoverRequest coverViewData2 = coverView2.getCoverViewData();
                AppLog.reportWarning("Thumb onError(): " + ((coverViewData2 != null) ? coverViewData2.url : null));
                final Function0 coverLoadedErrorListener = coverView2.getCoverLoadedErrorListener();
                if (coverLoadedErrorListener != null) {
                    coverLoadedErrorListener.invoke();
                }
                break;
            }
        }
    }
}
