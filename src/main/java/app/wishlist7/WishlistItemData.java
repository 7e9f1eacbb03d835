/*
 * Describes one wishlist row as a TimestampedItem: a product tuple, the item, borrow, reserve and
 * context-menu listeners the row hands to its views, and an id. Equality and hashing cover every
 * field, listeners included, so two items are equal only when each pair of listeners also compares
 * equal. The constructor always leaves the timestamp null and the visibility flag true.
 */
package app.wishlist7;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.PopupMenu;

import app.di.TimestampedItem;
import app.listeners.TitleClickListener;
import app.wishlist2.WishListClickListener;
import app.wishlist2.WishListMenuListener;
import app.wishlist4.WishlistProductTupleEntryEntity;


public final class WishlistItemData implements TimestampedItem {
    public final String id;
    public final boolean isItemVisible;
    /**
     * Never given a value, so getExpiry reports null for every instance.
     */
    public final Long lastUpdate;
    public final View.OnClickListener onBorrowClickListener;
    public final PopupMenu.OnMenuItemClickListener onContextMenuClickListener;
    public final View.OnClickListener onItemClickListener;
    public final View.OnClickListener onReserveClickListener;
    public final WishlistProductTupleEntryEntity productTuple;

    /**
     * The listener arguments are stored under the Android interfaces View.OnClickListener and
     * PopupMenu.OnMenuItemClickListener, so their types must implement them. Only productTuple is
     * null-checked, so any listener or the id may be null.
     */
    public WishlistItemData(WishlistProductTupleEntryEntity productTuple, TitleClickListener onItemClickListener, WishListClickListener onBorrowClickListener, WishListClickListener onReserveClickListener, WishListMenuListener onContextMenuClickListener, String id) {
        Intrinsics.checkNotNullParameter(productTuple, "productTuple");
        this.productTuple = productTuple;
        this.onItemClickListener = onItemClickListener;
        this.onBorrowClickListener = onBorrowClickListener;
        this.onReserveClickListener = onReserveClickListener;
        this.onContextMenuClickListener = onContextMenuClickListener;
        this.id = id;
        // Neither the timestamp nor the visibility flag has a constructor parameter, so every
        // instance gets null and true.
        this.lastUpdate = null;
        this.isItemVisible = true;
    }

    public String toString() {
        return "WishlistItemData(productTuple=" + this.productTuple + ", onItemClickListener=" + this.onItemClickListener + ", onBorrowClickListener=" + this.onBorrowClickListener + ", onReserveClickListener=" + this.onReserveClickListener + ", onContextMenuClickListener=" + this.onContextMenuClickListener + ", id=" + this.id + ", lastUpdate=" + this.lastUpdate + ", isItemVisible=" + this.isItemVisible + ")";
    }

    public int hashCode() {
        // Any of the four listeners may be null; a null listener adds 0, as equals accepts nulls.
        int result = this.productTuple.hashCode() * 31;
        result = (result + (this.onItemClickListener != null ? this.onItemClickListener.hashCode() : 0)) * 31;
        result = (result + (this.onBorrowClickListener != null ? this.onBorrowClickListener.hashCode() : 0)) * 31;
        result = (result + (this.onReserveClickListener != null ? this.onReserveClickListener.hashCode() : 0)) * 31;
        result = (result + (this.onContextMenuClickListener != null ? this.onContextMenuClickListener.hashCode() : 0)) * 31;
        String str = this.id;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        Long l = this.lastUpdate;
        result = (result + (l != null ? l.hashCode() : 0)) * 31;
        // Uses the Boolean hash values 1231 for true and 1237 for false. With visibility always
        // true, if the running sum through lastUpdate is 10, the result is 10 × 31 + 1231 = 1541.
        return result + (this.isItemVisible ? 1231 : 1237);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WishlistItemData) {
                WishlistItemData wishlistItemData = (WishlistItemData) other;
                // Listeners are compared through their own equals via Intrinsics.areEqual. Items
                // built with fresh listener instances therefore compare unequal unless those
                // listeners define equality beyond identity.
                if (!Intrinsics.areEqual(this.productTuple, wishlistItemData.productTuple) || !Intrinsics.areEqual(this.onItemClickListener, wishlistItemData.onItemClickListener) || !Intrinsics.areEqual(this.onBorrowClickListener, wishlistItemData.onBorrowClickListener) || !Intrinsics.areEqual(this.onReserveClickListener, wishlistItemData.onReserveClickListener) || !Intrinsics.areEqual(this.onContextMenuClickListener, wishlistItemData.onContextMenuClickListener) || !Intrinsics.areEqual(this.id, wishlistItemData.id) || !Intrinsics.areEqual(this.lastUpdate, wishlistItemData.lastUpdate) || this.isItemVisible != wishlistItemData.isItemVisible) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override // app.di.TimestampedItem
    public String getId() {
        return this.id;
    }

    @Override // app.di.TimestampedItem
    public Long getExpiry() {
        return this.lastUpdate;
    }
}
