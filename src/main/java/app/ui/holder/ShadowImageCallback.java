/*
 * Picasso load callback for a BannerViewHolder's image. On success it gives the banner image a
 * drop-shadow background; on failure it reports the URL, the product's webserviceName and the
 * exception through AppLog.
 */
package app.ui.holder;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.bravato.BorrowBoxLibrary.R;
import com.squareup.picasso.Callback;

import java.net.URL;

public final class ShadowImageCallback implements Callback {

    public final BannerViewHolder holder;
    public final URL url;
    public final ProductShort_OLD.SelleVex selleVex;

    public ShadowImageCallback(BannerViewHolder bannerViewHolder, URL url, ProductShort_OLD.SelleVex selleVex) {
        this.holder = bannerViewHolder;
        this.url = url;
        this.selleVex = selleVex;
    }

    @Override
    public void onError(Exception exc) {
        // selleVex is dereferenced here, so it must be non-null whenever a load can fail.
        String name = selleVex.webserviceName;
        AppLog.reportMessage("Error loading " + url + " (" + name + "): " + exc);
    }

    @Override
    public void onSuccess() {
        View view = holder.bannerItemImageView;
        // The drawable is resolved with the image view's own context, so it follows that context's
        // theme.
        view.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.drop_shadow));
    }
}
