/*
 * LiveData-style observer that reacts to a list of product ids whose state changed. It finds the
 * first item in the slider's adapter carrying one of those ids and compares that item's expiry
 * with the time the tracker holds for the product. When the tracked time is later, it reloads the
 * whole slider through the holder's current loader. Only one matching item is examined per change.
 */
package app.slider4;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

import app.banner.OldProductTracker;
import app.di.TimestampedItem;
import app.log.AppLog;
import catalog.SliderLoader;


import java.util.Iterator;
import java.util.List;


public final class ProductStateObserver implements Observer {
    public final SliderViewHolder holder;
    public final OldProductTracker helper;
    public ProductStateObserver(SliderViewHolder holder, OldProductTracker helper) {
        this.holder = holder;
        this.helper = helper;
    }
    public void onChanged(Object t) {
        SliderViewHolder holder = this.holder;
        OldProductTracker helper = this.helper;
        List updatedProductIds = (List) t;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(helper, "$helper");
        Iterator iterator = holder.adapter.items.iterator();
        Object next;
        TimestampedItem item;
        // Find the first shown item whose product was updated
        do {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            item = (TimestampedItem) next;
            // The id list is checked non-null once per item. An empty adapter never reaches the
            // check, but a null list with items present throws.
            Intrinsics.checkNotNull(updatedProductIds);
        } while (!kotlin.collections.CollectionsKt.contains(updatedProductIds, item.getId()));
        TimestampedItem viewModel = (TimestampedItem) next;
        if (viewModel != null) {
            String id = viewModel.getId();
            if (id == null) {
                id = "";
            }

            String productId = id;
            Long expiryValue = viewModel.getExpiry();
            // A missing expiry counts as the current time, so the item reloads only if the tracked
            // time is later than now.
            long expiry = expiryValue != null ? expiryValue : System.currentTimeMillis();
            boolean update;
            // The tracker's map is read under its lock; a product with no tracked time ends the
            // call with no reload.
            synchronized(helper.lock) {
                Long time = helper.oldProductTimes.get(productId);
                if (time == null) {
                    return;
                }

                // Example: tracked 2000 against expiry 1500 gives true and reloads; tracked 1500
                // against expiry 1500 gives false.
                update = time > expiry;
            }

            if (update) {
                // Reloading rebinds the same loader, which cancels its running job before starting
                // again. Without a loader, the change is only logged.
                if (holder.useCase != null) {
                    AppLog.reportWarning("Renewing product data due to change in state of product (" + viewModel.getId() + ").");
                    SliderLoader useCase = holder.useCase;
                    if (useCase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("useCase");
                        throw null;
                    } else {
                        holder.bindUseCase(useCase);
                    }
                } else {
                    AppLog.reportWarning("Could not renew product (" + viewModel.getId() + ") data. Product is invalid without a usecase to refresh with.");
                }
            }
        }
    }
}
