/*
 * Value object with final fields for a list item: two optional text lines, a required overlay icon
 * type, an optional image URL and a click listener. Each instance is stamped with its creation
 * time in milliseconds, which getExpiry returns and which equals and hashCode both include, so two
 * items built from the same arguments in different milliseconds are unequal and usually hash
 * differently. getId returns null for every item because the constructor never sets an id.
 */
package app.ui.imageitem;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;


import app.di.TimestampedItem;
import app.listeners.PerformerClickListener;
import app.overlay.OverlayIconType;

import java.net.URL;

// A list item that consists of a rounded image, a line of text and a line of secondary text.
public final class RoundedImageItemData implements TimestampedItem {
   public final String firstLineText; // primary text
   public final String secondLineText; // secondary text
   public final OverlayIconType imageType;
   public final URL imageUri;
   public final android.view.View.OnClickListener onClickListener;

   public final String itemId;
   public final Long lastUpdate;

   /**
    * Parameter names differ from the fields: firstOverlayText fills firstLineText and
    * secondOverlayText fills secondLineText. Only imageType is checked for null, and the listener
    * is stored as a plain View.OnClickListener.
    */
   public RoundedImageItemData(String firstOverlayText, String secondOverlayText, OverlayIconType imageType, URL imageUri, PerformerClickListener onClickListener) {
      Long createdAt = System.currentTimeMillis();

      Intrinsics.checkNotNullParameter(imageType, "imageType");
      this.firstLineText = firstOverlayText;
      this.secondLineText = secondOverlayText;
      this.imageType = imageType;
      this.imageUri = imageUri;
      this.onClickListener = onClickListener;
      // Always null, so getId returns null for every instance.
      this.itemId = null;
      this.lastUpdate = createdAt;
   }

   @Override
   public final Long getExpiry() {
      // Returns the creation timestamp set in the constructor, not a time in the future; an item
      // built at 1,000 ms reports 1,000.
      return this.lastUpdate;
   }

   /**
    * Compares all seven fields in declaration order; text, URL, listener, id and timestamp use
    * null-safe equals, while imageType is compared by reference.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RoundedImageItemData)) {
         return false;
      } else {
         RoundedImageItemData data = (RoundedImageItemData)other;
         if (!Intrinsics.areEqual(this.firstLineText, data.firstLineText)) {
            return false;
         } else if (!Intrinsics.areEqual(this.secondLineText, data.secondLineText)) {
            return false;
         } else if (this.imageType != data.imageType) {
            return false;
         } else if (!Intrinsics.areEqual(this.imageUri, data.imageUri)) {
            return false;
         } else if (!Intrinsics.areEqual(this.onClickListener, data.onClickListener)) {
            return false;
         } else if (!Intrinsics.areEqual(this.itemId, data.itemId)) {
            return false;
         } else {
            // Because lastUpdate is a creation time, two items with identical content built in
            // different milliseconds fail here.
            if (!Intrinsics.areEqual(this.lastUpdate, data.lastUpdate)) {
               return false;
            }

            return true;
         }
      }
   }

   @Override
   public final String getId() {
      return this.itemId;
   }
   @Override
   public final int hashCode() {
      // imageType is non-null here. The other fields may be null and then hash as 0.
      int firstHash = this.firstLineText == null ? 0 : this.firstLineText.hashCode();
      int secondHash = this.secondLineText == null ? 0 : this.secondLineText.hashCode();
      int typeHash = this.imageType.hashCode();
      int updateHash = 0;
      URL uri = this.imageUri;
      int uriHash;
      if (uri == null) {
         uriHash = 0;
      } else {
         uriHash = uri.hashCode();
      }

      int listenerHash = this.onClickListener == null ? 0 : this.onClickListener.hashCode();
      String id = this.itemId;
      int idHash = id == null ? 0 : id.hashCode();
      Long update = this.lastUpdate;
      if (update != null) {
         updateHash = update.hashCode();
      }

      // Folds the seven hashes with multiplier 31 in the same order equals checks the fields; the
      // int arithmetic wraps on overflow.
      typeHash = (((((firstHash * 31 + secondHash) * 31 + typeHash) * 31 + uriHash) * 31 + listenerHash) * 31 + idHash) * 31 + updateHash;
      return typeHash;
   }

   @Override
   public final String toString() {
      String first = this.firstLineText;
      String second = this.secondLineText;
      OverlayIconType type = this.imageType;
      URL uri = this.imageUri;
      View.OnClickListener listener = this.onClickListener;
      String id = this.itemId;
      Long update = this.lastUpdate;
      StringBuilder builder = new StringBuilder("RoundedImageItemData(firstLineText=");
      builder.append(first);
      builder.append(", secondLineText=");
      builder.append(second);
      builder.append(", imageType=");
      builder.append(type);
      builder.append(", imageUri=");
      builder.append(uri);
      builder.append(", onClickListener=");
      builder.append(listener);
      // The itemId field is printed under the label id.
      builder.append(", id=");
      builder.append(id);
      builder.append(", lastUpdate=");
      builder.append(update);
      builder.append(")");
      return builder.toString();
   }
}
