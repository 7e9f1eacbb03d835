/*
 * Holds a group of banner entries and reports its lastUpdate as the expiry and its id as the
 * identifier to TimestampedItem users. Equality, hashing and the text form cover all four public
 * fields.
 */
package app.banner2;

import app.di.TimestampedItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class BannerItem implements TimestampedItem {
   public List bannerItems;
   public String id;
   public Long lastUpdate;
   /**
    * Callback kept with the items. It counts in equals and hashCode, so two otherwise equal
    * holders with different listener objects are not equal.
    */
   public Function0 stopSliderListener;

   @Override
   public final Long getExpiry() {
      // The expiry is the lastUpdate value itself, and it is null when no update time was set.
      return this.lastUpdate;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BannerItem)) {
         return false;
      } else {
         BannerItem item = (BannerItem)other;
         if (!Intrinsics.areEqual(this.bannerItems, item.bannerItems)) {
            return false;
         } else if (!Intrinsics.areEqual(this.id, item.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.lastUpdate, item.lastUpdate)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.stopSliderListener, item.stopSliderListener);
         }
      }
   }

   @Override
   public final String getId() {
      return this.id;
   }

   @Override
   public final int hashCode() {
      // bannerItems is hashed without a null check, so it must be set before hashing; the other
      // fields contribute 0 when null.
      int itemsHash = this.bannerItems.hashCode();
      String id = this.id;
      int listenerHash = 0;
      int idHash;
      if (id == null) {
         idHash = 0;
      } else {
         idHash = id.hashCode();
      }

      Long lastUpdate = this.lastUpdate;
      int lastUpdateHash;
      if (lastUpdate == null) {
         lastUpdateHash = 0;
      } else {
         lastUpdateHash = lastUpdate.hashCode();
      }

      Function0 listener = this.stopSliderListener;
      if (listener != null) {
         listenerHash = listener.hashCode();
      }

      // Combines the field hashes with multiplier 31. With id, lastUpdate and listener all null,
      // the result is itemsHash times 29791.
      return ((itemsHash * 31 + idHash) * 31 + lastUpdateHash) * 31 + listenerHash;
   }

   @Override
   public final String toString() {
      List items = this.bannerItems;
      String id = this.id;
      Long lastUpdate = this.lastUpdate;
      Function0 listener = this.stopSliderListener;
      return "BannerItem(bannerItems=" + items + ", id=" + id + ", lastUpdate=" + lastUpdate + ", stopSliderListener=" + listener + ")";
   }
}
