/*
 * Long-click listener that picks one of two behaviours by kind, with target and argument holding
 * the objects that behaviour needs. Kind 0 opens a context menu for a wishlist item on its holder
 * and always consumes the click. Kind 1 resolves the adapter, position and item for a RecyclerView
 * holder and passes them to a long-click event hook, consuming the click only when the hook
 * returns true.
 */
package app.listeners2;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.wishlist7.WishlistItemData;

import com.calvano.digital.library.mobile.android.gui.multilinearlist.items.singleline.wishlistitem.WishlistItemViewHolder;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.LongClickEventHook;


public final class ClickHandler implements View.OnLongClickListener {
    /**
     * kind fixes the runtime types expected in target and argument; a mismatch throws
     * ClassCastException only when a long click arrives.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickHandler(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        // 0 takes a wishlist holder and item, 1 takes a view holder and a long-click event hook.
        switch (kind) {
            case 0:
                // The casts come before the null checks, so wrong types fail with
                // ClassCastException and nulls with NullPointerException.
                WishlistItemViewHolder holder = (WishlistItemViewHolder) target;
                WishlistItemData item = (WishlistItemData) argument;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                holder.showContextMenu(item);
                return true;
            case 1:
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) target;
                LongClickEventHook hook = (LongClickEventHook) argument;
                Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
                Intrinsics.checkNotNullParameter(hook, "$this_attachToView");
                // The adapter is read from the holder's tag; a holder not bound through
                // FastAdapter yields null and the click ends up returning false.
                FastAdapter adapter = FastAdapter.Companion.getFromHolderTag(viewHolder);
                if (adapter != null) {
                    int adapterPosition = adapter.getHolderAdapterPosition(viewHolder);
                    // There is no position, for example, while the holder is being
                    // removed. Such clicks are ignored.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        IItem fastAdapterItem = FastAdapter.Companion.getHolderAdapterItem(viewHolder);
                        if (fastAdapterItem != null) {
                            // The hook's return value is what tells Android whether the long click
                            // was consumed.
                            return hook.onLongClick(view, adapterPosition, adapter, fastAdapterItem);
                        }
                    }
                }
                return false;
            default:
                // Kinds other than 0 and 1 are not built by the app; the click is not consumed.
                return false;
        }
    }
}
