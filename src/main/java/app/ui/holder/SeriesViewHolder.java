/*
 * Sizes a series list item so that a given number of items fit across the screen, looking up the
 * item's child views by id.
 */
package app.ui.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.R;

public final class SeriesViewHolder extends RecyclerView.ViewHolder {


    public static final int ITEM_TYPE = 0;

    public SeriesViewHolder(View view, int width) {
        super(view);

        Context context = view.getContext();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0f, context.getResources().getDisplayMetrics());

        View itemViewGroup = view.findViewById(R.id.itemViewGroup);
        View loadItemSkeleton = view.findViewById(R.id.seriesItemContainerViewGroup);
        View seriesTitleTextView = view.findViewById(R.id.seriesTitleTextView);
        int itemWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = ((RelativeLayout) itemViewGroup).getLayoutParams();
        // For example, 1080 px over 3 items gives 360 px per item; width must be nonzero, and
        // itemViewGroup must be a RelativeLayout or the cast above throws.
        layoutParams.width = itemWidth / width;
    }
}
