/*
 * View holder for one horizontal slider row. The constructor wires a horizontal RecyclerView with
 * its own adapter, spacing decoration, snap helper and scroll listener. bindSelleVex fills the
 * adapter with a single placeholder sized for the product format, and bindUseCase swaps in a
 * loader that fetches the real items on the main dispatcher. observeLoans links the holder to the
 * shared product tracker so state changes can trigger a reload through bindUseCase, while setTitle
 * and setLabel fill the header text and its accessibility descriptions.
 */
package app.slider4;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.OldProductTracker;
import app.context.AppContext;
import app.decoration.BoundarySnapHelper;
import app.decoration.GravitySpacingDecoration;
import app.layout.DisplayUtils;
import app.settings.model2.SliderItemData;
import catalog.SliderLoader;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.gui.multilinearlist.items.singleline.slider.SliderAdapter;
import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.SliderBinding;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


public final class SliderViewHolder extends RecyclerView.ViewHolder {
    public final SliderBinding binding;
    public final SliderAdapter adapter;
    public final LinearLayoutManager layoutManager;
    public int position;
    /**
     * Optional callback given the first fully visible position on every scroll; null turns
     * reporting off.
     */
    public Function1 onPositionChanged;
    /**
     * Current loader; null until bindUseCase runs, and ProductStateObserver reloads only when it
     * is set.
     */
    public SliderLoader useCase;
    /**
     * Type passed to the placeholder's click and long-click listeners, so both do nothing.
     */
    public static final int DEFAULT_TYPE = 0;

    public SliderViewHolder(SliderBinding binding, LifecycleOwner owner) {
        super(binding.rootView);
        this.binding = binding;
        View view = binding.rootView;
        SliderAdapter adapter = new SliderAdapter();
        adapter.items = new ArrayList<>();
        // The adapter observes the owner's lifecycle only when an owner is given; with a null
        // owner it gets no lifecycle events.
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(adapter);
            }
        }

        this.adapter = adapter;
        // Orientation 0 is horizontal, and items are not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), 0, false);
        this.layoutManager = layoutManager;
        RecyclerView recyclerView = (RecyclerView)binding.horizontalRecycleView;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);
        // Nested scrolling is off, so this list does not pass its scrolling to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        int spacing = view.getResources().getDimensionPixelSize(R.dimen.slider_spacing);
        GravitySpacingDecoration decoration = new GravitySpacingDecoration(spacing);
        recyclerView.addItemDecoration(decoration);
        BoundarySnapHelper helper = new BoundarySnapHelper();
        helper.attachToRecyclerView(recyclerView);
        SliderScrollListener scrollListener = new SliderScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }
    public void bindUseCase(SliderLoader useCase) {
        Intrinsics.checkNotNullParameter(useCase, "useCase");
        // Calling this with a new loader cancels the previous loader's job before the next load
        // starts. Calling it with the same loader, as ProductStateObserver does, cancels and
        // restarts that loader.
        SliderLoader previous = this.useCase;
        if (previous != null) {
            previous.cancelJob();
        }

        this.useCase = useCase;
        kotlinx.coroutines.GlobalScope scope = kotlinx.coroutines.GlobalScope.INSTANCE;
        // The load runs in GlobalScope on the main dispatcher, so it is not tied to the holder's
        // or owner's lifecycle. SliderItemsLoader receives this holder and the loader.
        BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, cont) -> new SliderItemsLoader(this, useCase).load(cont));
    }
    public void bindSelleVex(ProductShort_OLD.SelleVex selleVex) {
        Intrinsics.checkNotNullParameter(selleVex, "selleVex");
        ArrayList items = new ArrayList(1);
        int itemSize = DisplayUtils.computeItemSize(2.5, AppContext.getContext());
        float aspectRatio;
        switch (selleVex) {
            case Audiobook:
                aspectRatio = 1.1F;
                break;
            case Book:
                aspectRatio = 1.6F;
                break;
            case Magazine:
                aspectRatio = 1.32F;
                break;
            case MagazineIssue:
                aspectRatio = 1.32F;
                break;
            // Any other format has no ratio and throws, so only these four formats may be passed.
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        // Placeholder item shown until the slider content is loaded
        items.add(new SliderItemData(" ", " ", " ", null, new SliderClickListener(DEFAULT_TYPE), new SliderLongClickListener(DEFAULT_TYPE), aspectRatio, itemSize, false, "TMP", 1280));
        SliderAdapter adapter = this.adapter;
        adapter.getClass();
        // The placeholder list replaces the adapter's items outright and a full refresh follows,
        // so any earlier items are dropped.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
    public void observeLoans(LifecycleOwner owner) {
        // Uses the tracker's shared instance, so every slider observing loans watches the same
        // oldProductIds source.
        OldProductTracker tracker = OldProductTracker.hints.getInstance();
        tracker.oldProductIds.observe(owner, new ProductStateObserver(this, tracker));
    }
    public void setLabel(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        SliderBinding binding = this.binding;
        binding.sliderShowMoreButton.setText(text);
        View titleLayout = (RelativeLayout)(binding.sliderShowMoreLayout);
        CharSequence title = ((TextView)(binding.sliderTitleTextView)).getText();
        String description = null;
        // The description is built only when the title has text and a context exists; otherwise it
        // is cleared to null.
        if (title != null) {
            Context context = titleLayout.getContext();
            if (context != null) {
                // Formats a string resource with the title and the button text as its two
                // arguments.
                description = context.getString(2132082801, title, text);
            }
        }
        titleLayout.setContentDescription(description);
    }
    public void setTitle(String title) {
        String description;
        Intrinsics.checkNotNullParameter(title, "title");
        TextView titleView = (TextView)binding.sliderTitleTextView;
        titleView.setText(title);
        // Separate a leading "e" from the capitalised word so screen readers say it apart
        if ((new Regex("^e[A-Z].*$")).matches(title)) {
            // Example: "eBooks" becomes "e Books", while "Ebooks" or "ebooks" do not match and
            // stay as they are.
            description = new StringBuilder(title).insert(1, " ").toString();
            Intrinsics.checkNotNull(description);
        } else {
            description = title;
        }

        titleView.setContentDescription(description);
        int visibility;
        // When the title is blank, the view is GONE. Otherwise it is VISIBLE
        // and marked as an accessibility heading.
        if (kotlin.text.StringsKt.isBlank(title)) {
            visibility = View.GONE;
        } else {
            // The heading flag is only set here; a blank title leaves whatever flag the view
            // already had.
            ViewCompat.setAccessibilityHeading(titleView, true);
            visibility = View.VISIBLE;
        }

        titleView.setVisibility(visibility);
    }
}
