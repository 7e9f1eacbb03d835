/*
 * Scroll listener for one slider. Each scroll callback posts an event that dismisses open popups.
 * If the holder has an onPositionChanged callback, it also reports the first fully visible item
 * position to it.
 */
package app.slider4;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import app.product3.PopupDismissEvent;


import kotlin.jvm.functions.Function1;

public final class SliderScrollListener extends RecyclerView.OnScrollListener {
    public final SliderViewHolder holder;
    public SliderScrollListener(SliderViewHolder holder) {
        this.holder = holder;
    }
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        org.greenrobot.eventbus.EventBus.getDefault().post(new PopupDismissEvent());
        SliderViewHolder holder = this.holder;
        Function1 onPositionChanged = holder.onPositionChanged;
        if (onPositionChanged != null) {
            // This is -1 (NO_POSITION) when no item is fully visible, and that value is passed on
            // unchanged.
            int position = holder.layoutManager.findFirstCompletelyVisibleItemPosition();
            onPositionChanged.invoke(position);
        }
    }
}
