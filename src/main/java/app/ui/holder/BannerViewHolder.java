/*
 * Holds the views of one banner row, looked up by id once so that binding code can reach them
 * directly through the public fields. It also fixes the container's width so that
 * numberItemsOnView banners fit across the screen. itemWidth and itemListener are mutable fields
 * for use after construction.
 */
package app.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.banner2.CampaignData;

import com.bravato.BorrowBoxLibrary.R;
import com.google.android.material.button.MaterialButton;

public final class BannerViewHolder extends RecyclerView.ViewHolder {

    public final ConstraintLayout bannerListItemContainer;

    public final ImageView bannerItemImageView;

    public final MaterialButton itemButton;

    public final TextView subtitleTextView;

    public final TextView titleTextView;

    public final TextView teaserTextView;

    public int itemWidth;
    public CampaignData itemListener;


    public BannerViewHolder(View view, int numberItemsOnView) {
        super(view);
        this.itemWidth = 200;
        this.bannerListItemContainer = view.findViewById(R.id.bannerListItemContainer);
        this.bannerItemImageView = view.findViewById(R.id.bannerItemImageView);
        this.itemButton = view.findViewById(R.id.itemButton);
        this.subtitleTextView = view.findViewById(R.id.subtitleTextView);
        this.titleTextView = view.findViewById(R.id.titleTextView);
        this.teaserTextView = view.findViewById(R.id.teaserTextView);

        int viewWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;

        // itemWidth ends up holding the full screen width in pixels, replacing the 200 set above,
        // not the per-item width computed below.
        this.itemWidth = viewWidth;


        //controls the width of the item that will show in width
        ViewGroup.LayoutParams layoutParams = this.bannerListItemContainer.getLayoutParams();
        // Uses integer division: a 1080 px screen with numberItemsOnView 3 gives 360 px;
        // numberItemsOnView must be nonzero.
        layoutParams.width = viewWidth / numberItemsOnView;

    }
}
