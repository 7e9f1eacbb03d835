/*
 * Sizes an author list item so that a given number of items fit across the screen, looking up the
 * item's child views by id.
 */
package app.ui.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.R;

public final class AuthorItemViewHolder extends RecyclerView.ViewHolder {


    public static final int ITEM_TYPE = 0;


    public AuthorItemViewHolder(View view, int width) {
        super(view);

        Context context = view.getContext();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, context.getResources().getDisplayMetrics());


        View itemViewGroup = view.findViewById(R.id.itemViewGroup);
        View authorItemContainer = view.findViewById(R.id.authorItemContainerViewGroup);
        View firstLineTextView = view.findViewById(R.id.firstLineTextView);
        View secondLineTextView = view.findViewById(R.id.secondLineTextView);
        View roundedImage = view.findViewById(R.id.roundedImage);
        int itemWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = ((LinearLayout) itemViewGroup).getLayoutParams();
        // Uses integer division of the screen's pixel width: 1080 px over 4 items gives 270 px
        // each. width must be nonzero, and itemViewGroup must be a LinearLayout or the cast above
        // throws.
        layoutParams.width = itemWidth / width;
    }
}
