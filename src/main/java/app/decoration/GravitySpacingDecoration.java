/*
 * Adds a fixed gap on one side of each RecyclerView item except the item at adapter position 0, so
 * items are spaced apart while the first sits flush. The side comes from gravity, which the
 * constructor always sets to START. On API 21 and below, START and END are first turned into LEFT
 * and RIGHT before the switch picks the edge.
 */
package app.decoration;

import android.view.Gravity;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvano.digital.library.mobile.android.util.ViewUtils;

public final class GravitySpacingDecoration extends RecyclerView.ItemDecoration {

    public final int gravity;
    public final int spacing;

    /**
     * spacing is written straight into the offset Rect, so it is in pixels.
     */
    public GravitySpacingDecoration(int spacing) {
        this.spacing = spacing;
        this.gravity = Gravity.START;
    }

    // Gravity values: 3 left, 5 right, 48 top, 80 bottom, 8388611 start, 8388613 end
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        ViewUtils.Companion.getClass();
        int check = Build.VERSION.SDK_INT;
        int value = this.gravity;

        int resolvedGravity;
        // Older platforms use the absolute left/right gravity instead of start/end
        if (check <= Build.VERSION_CODES.LOLLIPOP) {
            if (value != Gravity.START) {
                if (value != Gravity.END) {
                    resolvedGravity = value;
                } else {
                    resolvedGravity = Gravity.RIGHT;
                }
            } else {
                resolvedGravity = Gravity.LEFT;
            }
        } else {
            resolvedGravity = value;
        }

        value = this.spacing;
        byte zero = 0;
        // A gravity that matches no case leaves outRect unchanged, and no offset is added.
        switch (resolvedGravity) {
            default:
                break;
            case Gravity.LEFT:
            case Gravity.START:
                // Position 0 sets check to 1 and gets no offset, while every other position gets
                // the spacing, including NO_POSITION (-1) for a view being removed. For example,
                // with spacing 16, the item at position 2 gets left = 16. The same test repeats in
                // each case below.
                if (parent.getChildAdapterPosition(view) != 0) {
                    check = zero;
                } else {
                    check = 1;
                }

                if (check == 0) {
                    outRect.left = value;
                }
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                if (parent.getChildAdapterPosition(view) != 0) {
                    check = zero;
                } else {
                    check = 1;
                }

                if (check == 0) {
                    outRect.right = value;
                }
                break;
            case Gravity.TOP:
                if (parent.getChildAdapterPosition(view) != 0) {
                    check = zero;
                } else {
                    check = 1;
                }

                if (check == 0) {
                    outRect.top = value;
                }
                break;
            case Gravity.BOTTOM:
                if (parent.getChildAdapterPosition(view) != 0) {
                    check = zero;
                } else {
                    check = 1;
                }

                if (check == 0) {
                    outRect.bottom = value;
                }
        }

    }
}
