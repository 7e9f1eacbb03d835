package app.settings.model2;

import android.view.View;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import app.di.TimestampedItem;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one slider row: a title, a list of items, a more button with its text and handler, and
 * expanded and selection state. It has no equals override, so two rows are equal only when they
 * are the same object. SliderLoanHistoryList extends it and replaces the id and expiry values it
 * reports.
 */
public class SliderItemList implements TimestampedItem, Serializable {
    public final String itemId;
    public final String itemTitle;
    public final ProductShort_OLD.SelleVex expectedSelleVex;
    /**
     * A raw List, so its element type is not enforced here.
     */
    public final List sliderItems;
    public final String sliderMoreButtonText;
    public final boolean hasMoreButton;
    public final View.OnClickListener onMoreClickListener;
    public final boolean isEnabled;
    public final boolean isExpanded;
    public final Long lastUpdate;
    /**
     * The only mutable field; the constructor does not set it, so it starts at 0.
     */
    public int selectedIndex;

    @Override
    public Long getExpiry() {
        // Returns the time taken in the constructor, so the expiry reflects when the row was
        // built, not any later change to its items or selection.
        return lastUpdate;
    }

    @Override
    public String getId() {
        return itemId;
    }

    /**
     * itemId is always null and hasMoreButton and isEnabled are always true, whatever is passed;
     * lastUpdate is the construction time in milliseconds. Only expectedSelleVex, sliderItems
     * and sliderMoreButtonText are null-checked.
     */
    public SliderItemList(String itemTitle, ProductShort_OLD.SelleVex expectedSelleVex, List sliderItems, String sliderMoreButtonText, View.OnClickListener onMoreClickListener, boolean isExpanded) {
        Long timestamp = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(expectedSelleVex, "expectedSelleVex");
        Intrinsics.checkNotNullParameter(sliderItems, "sliderItems");
        Intrinsics.checkNotNullParameter(sliderMoreButtonText, "sliderMoreButtonText");
        this.itemId = null;
        this.lastUpdate = timestamp;
        this.itemTitle = itemTitle;
        this.expectedSelleVex = expectedSelleVex;
        this.sliderItems = sliderItems;
        this.sliderMoreButtonText = sliderMoreButtonText;
        this.hasMoreButton = true;
        this.onMoreClickListener = onMoreClickListener;
        this.isEnabled = true;
        this.isExpanded = isExpanded;
    }
}
