/*
 * Holds a horizontal banner carousel. The constructor sizes the banner adapter to the screen width
 * and wires a snap helper and a touch listener. scheduleAutoSlide starts a timed slide unless an
 * accessibility service is enabled. autoSlideJob and autoSlideTask are shared with TouchDispatcher
 * and DelayedTask, which cancel and reschedule them after each touch.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravato.BorrowBoxLibrary.databinding.EmptyPageBinding;

import app.decoration.MostVisibleSnapHelper;
import app.geofence.AppContextUtils;

import kotlinx.coroutines.Job;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final BannerListAdapter adapter;
    public final EmptyPageBinding binding;
    public Job autoSlideJob;
    public DelayedTask autoSlideTask;
    public final LinearLayoutManager layoutManager;
    public int position;
    public final int spanCount;

    public BannerViewHolder(EmptyPageBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // one banner per 300dp of screen width, at least 1 and at most 3
        float density = binding.getRoot().getContext().getResources().getDisplayMetrics().density;
        // For example, 1080 px at density 2.625 is about 411 dp, which gives 1 column, and 1600 px
        // at density 2 is 800 dp, which gives 2. Widths under 300 dp give 0, which the next line
        // raises to 1.
        int columns = (int) (binding.getRoot().getContext().getResources().getDisplayMetrics().widthPixels / density / 300);
        int nonZeroColumns = columns != 0 ? columns : 1;
        this.spanCount = Math.min(nonZeroColumns, 3);
        BannerListAdapter bannerListAdapter = new BannerListAdapter(this.spanCount);
        this.adapter = bannerListAdapter;
        // Orientation 0 is horizontal, and false keeps the layout from being reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(binding.getRoot().getContext(), 0, false);
        this.layoutManager = linearLayoutManager;
        RecyclerView recyclerView = (RecyclerView) binding.child;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(bannerListAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        new MostVisibleSnapHelper().attachToRecyclerView(recyclerView);
        // Kind 0 of TouchDispatcher reschedules the slide when a touch ends. It returns false, so
        // the RecyclerView still handles the touch itself.
        recyclerView.setOnTouchListener(new TouchDispatcher(this, 0));
    }

    public final void scheduleAutoSlide() {
        Job job = this.autoSlideJob;
        if (job != null) {
            // The old job is cancelled first, so at most one slide job runs for this holder.
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        Context context = this.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // With an accessibility service enabled, no new job is started and the carousel stays
        // still.
        if (!AppContextUtils.isAccessibilityServiceEnabled(context)) {
            this.autoSlideJob = SmoothScrollCoroutineKt.scheduleSmoothScroll(this, 5000L);
        }
    }
}
