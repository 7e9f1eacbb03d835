/*
 * A slider row for loan history whose items come from a loader rather than a list. It passes an
 * empty list and an expanded state to the base row and keeps the loader in historyItems.
 */
package app.settings.model2;

import android.view.View;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;

import catalog.ScopeProductsLoader;
import catalog.SliderLoader;

public final class SliderLoanHistoryList extends SliderItemList {
    public final SliderLoader historyItems;
    /**
     * These two fields hide the base class fields of the same name, and getId and getExpiry read
     * these. The base lastUpdate is stamped in the super call, a moment earlier, so the two values
     * may differ.
     */
    public final String itemId;
    public final Long lastUpdate;

    @Override // app.settings.model2.SliderItemList, app.di.TimestampedItem
    public String getId() {
        return this.itemId;
    }

    @Override // app.settings.model2.SliderItemList, app.di.TimestampedItem
    public Long getExpiry() {
        return this.lastUpdate;
    }

    public SliderLoanHistoryList(String itemTitle, ProductShort_OLD.SelleVex selleVex, ScopeProductsLoader contentLoader, String sliderMoreButtonText, View.OnClickListener onOpenClickListener) {
        super(itemTitle, selleVex, EmptyList.INSTANCE, sliderMoreButtonText, onOpenClickListener, true);
        Long timestamp = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(selleVex, "expectedSelleVex");
        Intrinsics.checkNotNullParameter(sliderMoreButtonText, "sliderMoreButtonText");
        this.historyItems = contentLoader;
        this.itemId = null;
        this.lastUpdate = timestamp;
    }
}
