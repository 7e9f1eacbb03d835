/*
 * Sizes a banner list item so that a given number of banners share the screen width, looking up
 * the banner's child views by id.
 */
package app.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.R;

public final class BannerItemViewHolder extends RecyclerView.ViewHolder {
    public BannerItemViewHolder(View view, int width) {
        super(view);
        View bannerListItemContainer = view.findViewById(R.id.bannerListItemContainer);
        View bannerItemImageView = view.findViewById(R.id.bannerItemImageView);
        View itemButton = view.findViewById(R.id.itemButton);
        View subtitleTextView = view.findViewById(R.id.subtitleTextView);
        View titleTextView = view.findViewById(R.id.titleTextView);
        View teaserTextView = view.findViewById(R.id.teaserTextView);
        int itemWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = ((LinearLayout) bannerListItemContainer).getLayoutParams();
        // For example, 1080 px split across 2 items gives 540 px; the remainder of an uneven split
        // is dropped, width must be nonzero, and the container must be a LinearLayout.
        layoutParams.width = itemWidth / width;
    }
}
