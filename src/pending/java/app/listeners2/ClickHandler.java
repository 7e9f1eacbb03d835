package app.listeners2;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.context.CommonUtils;
import app.wishlist7.WishlistItemData;

import com.calvano.digital.library.mobile.android.gui.multilinearlist.items.singleline.wishlistitem.WishlistItemViewHolder;
import com.bravato.BorrowBoxLibrary.R;
import com.mikepenz.fastadapter.c_2;
import com.mikepenz.fastadapter.e_2;
import com.mikepenz.fastadapter.g_2;
import com.pspdfkit.internal.views.outline.annotations.AnnotationRecyclerAdapter;
import com.pspdfkit.internal.views.outline.annotations.ListItem;

import java.util.Iterator;

/**
 * One long-click listener used in three places. kind decides how target and argument are cast, so
 * each instance must be built with the matching pair or the cast fails.
 */
public final class ClickHandler implements View.OnLongClickListener {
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
        // 0 takes a wishlist holder and item, 1 takes a view holder and event hook, and any other
        // value takes an annotation adapter and list item.
        switch (kind) {
            case 0:
                WishlistItemViewHolder holder = (WishlistItemViewHolder) target;
                WishlistItemData item = (WishlistItemData) argument;
                int i = WishlistItemViewHolder.$r8$clinit;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                holder.showContextMenu(item);
                // Returning true consumes the long click.
                return true;
            case 1:
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) target;
                com.mikepenz.fastadapter.listeners.a_2 hook = (com.mikepenz.fastadapter.listeners.a_2) argument;
                Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
                Intrinsics.checkNotNullParameter(hook, "$this_attachToView");
                // The adapter comes from a tag on the item view. A missing tag or one of another
                // type leaves it null, and the event is not handled.
                Object tag = viewHolder.itemView.getTag(R.id.fastadapter_item_adapter);
                e_2 adapter;
                if (tag instanceof e_2) {
                    adapter = (e_2) tag;
                } else {
                    adapter = null;
                }
                if (adapter != null) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, for example while the holder is being
                    // removed. Such clicks are ignored.
                    if (adapterPosition != -1) {
                        g_2 fastAdapterItem = com.google.firebase.heartbeatinfo.e_2.getFastAdapterItem(viewHolder);
                        if (fastAdapterItem != null) {
                            c_2 eventHook = (c_2) hook;
                            Intrinsics.checkNotNullExpressionValue(view, "v");
                            // When this flag on the item is false, returning false passes the
                            // event on.
                            if (!((com.mikepenz.fastadapter.items.a_2) fastAdapterItem).b) {
                                return false;
                            }
                            if (adapter.b(adapterPosition) == null) {
                                return false;
                            }
                            Iterator iterator = adapter.f.values().iterator();
                            if (iterator.hasNext()) {
                                CommonUtils.requireNull(iterator.next());
                                throw null;
                            }
                            return false;
                        }
                    }
                }
                return false;
            default:
                // The adapter's result is returned as the consumed flag.
                return AnnotationRecyclerAdapter.b((AnnotationRecyclerAdapter) target, (ListItem) argument, view);
        }
    }
}
