/*
 * Models a table-of-contents row: the BaseModel2 values plus an image, a page-number text and a
 * ReaderAction. It keeps every value in its own field and overrides each getter, getSubHeading
 * included, so the inherited fields keep their defaults. equals, hashCode and toString cover all
 * eleven own fields, while isSameItem compares the getter values and the page number but neither
 * image nor action. copy and the mask constructor use one bit per field, numbered in the order of
 * the eleven-argument constructor.
 */
package navigation.model;

import com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoImage;
import kotlin.jvm.internal.Intrinsics;

public final class TableOfContentsModel extends BaseModel2 {
   /**
    * The only field that can be reassigned; it takes part in equals and hashCode, so reassigning
    * it changes both results.
    */
   public ReaderAction action;
   /**
    * Fields ending in 2 or 3 shadow the BaseModel2 fields of the same name; reading an inherited
    * field directly gives BaseModel2's defaults, not these values.
    */
   public final int children3;
   public final int depth3;
   public final boolean expanded3;
   public final String heading3;
   public final boolean highlighted3;
   public final String id3;
   public final CalvanoImage image;
   public final String pageNumber;
   public final String parentId3;
   public final String subHeading2;

   // Replaces the arguments whose bits are set in mask with their defaults; expanded comes from bit 0x80 alone.
   public TableOfContentsModel(int depth, String heading, String subHeading, String id, String parentId, CalvanoImage image, String pageNumber, int children, ReaderAction action, int mask) {
      // Example: mask 0x281 gives depth 0, expanded true and children 0 while the other arguments
      // pass through; bits 2 and 8 are not read, so heading always passes through and highlighted
      // is always false. Bit 256 swaps in a literal pageNumber, keeping it non-null.
      this((mask & 1) != 0 ? 0 : depth, heading, (mask & 4) != 0 ? null : subHeading, false, (mask & 16) != 0 ? null : id, (mask & 32) != 0 ? null : parentId, (mask & 64) != 0 ? null : image, (mask & 128) != 0, (mask & 256) != 0 ? "" : pageNumber, (mask & 512) != 0 ? 0 : children, action);
   }

   public TableOfContentsModel(int depth, String heading, String subHeading, boolean highlighted, String id, String parentId, CalvanoImage image, boolean expanded, String pageNumber, int children, ReaderAction action) {
      super(depth, heading);
      // A null pageNumber throws here, which lets hashCode call pageNumber.hashCode() without a
      // null check.
      Intrinsics.checkNotNullParameter(pageNumber, "pageNumber");
      this.depth3 = depth;
      this.heading3 = heading;
      this.subHeading2 = subHeading;
      this.highlighted3 = highlighted;
      this.id3 = id;
      this.parentId3 = parentId;
      this.image = image;
      this.expanded3 = expanded;
      this.pageNumber = pageNumber;
      this.children3 = children;
      this.action = action;
   }

   // Builds a copy taking each field from model where its bit is set in mask.
   public static TableOfContentsModel copy(TableOfContentsModel model, boolean highlighted, boolean expanded, int mask) {
      // Cleared bits give null, 0 or the highlighted and expanded arguments. Example: mask 0x7FF
      // copies every field of model, and 0x7F7, with bit 8 clear, takes highlighted from the
      // argument.
      int newDepth = (mask & 1) != 0 ? model.depth3 : 0;
      String newHeading;
      if ((mask & 2) != 0) {
         newHeading = model.heading3;
      } else {
         newHeading = null;
      }

      String newSubHeading = (mask & 4) != 0 ? model.subHeading2 : null;
      boolean newHighlighted;
      if ((mask & 8) != 0) {
         newHighlighted = model.highlighted3;
      } else {
         newHighlighted = highlighted;
      }

      String newId = (mask & 16) != 0 ? model.id3 : null;
      String newParentId = (mask & 32) != 0 ? model.parentId3 : null;
      CalvanoImage newImage = (mask & 64) != 0 ? model.image : null;
      boolean newExpanded;
      if ((mask & 128) != 0) {
         newExpanded = model.expanded3;
      } else {
         newExpanded = expanded;
      }

      String newPageNumber;
      if ((mask & 256) != 0) {
         newPageNumber = model.pageNumber;
      } else {
         newPageNumber = null;
      }

      int newChildren;
      if ((mask & 512) != 0) {
         newChildren = model.children3;
      } else {
         newChildren = 0;
      }

      ReaderAction newAction = (mask & 1024) != 0 ? model.action : null;
      // Bits 2 and 256 must be set, otherwise heading or pageNumber is null and the check throws
      // before any object is built.
      Intrinsics.checkNotNullParameter(newHeading, "heading");
      Intrinsics.checkNotNullParameter(newPageNumber, "pageNumber");
      return new TableOfContentsModel(newDepth, newHeading, newSubHeading, newHighlighted, newId, newParentId, newImage, newExpanded, newPageNumber, newChildren, newAction);
   }

   /**
    * Compares all eleven own fields in constructor order; action is compared through ReaderAction
    * equality, which for PspdfkitAction and ReadiumAction means comparing the wrapped value.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TableOfContentsModel)) {
         return false;
      } else {
         TableOfContentsModel model = (TableOfContentsModel)other;
         if (this.depth3 != model.depth3) {
            return false;
         } else if (!Intrinsics.areEqual(this.heading3, model.heading3)) {
            return false;
         } else if (!Intrinsics.areEqual(this.subHeading2, model.subHeading2)) {
            return false;
         } else if (this.highlighted3 != model.highlighted3) {
            return false;
         } else if (!Intrinsics.areEqual(this.id3, model.id3)) {
            return false;
         } else if (!Intrinsics.areEqual(this.parentId3, model.parentId3)) {
            return false;
         } else if (!Intrinsics.areEqual(this.image, model.image)) {
            return false;
         } else if (this.expanded3 != model.expanded3) {
            return false;
         } else if (!Intrinsics.areEqual(this.pageNumber, model.pageNumber)) {
            return false;
         } else if (this.children3 != model.children3) {
            return false;
         } else if (!Intrinsics.areEqual(this.action, model.action)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int getChildren() {
      return this.children3;
   }

   @Override
   public int getDepth() {
      return this.depth3;
   }

   @Override
   public boolean isExpanded() {
      return this.expanded3;
   }

   @Override
   public String getHeading() {
      return this.heading3;
   }

   @Override
   public boolean isHighlighted() {
      return this.highlighted3;
   }

   /**
    * Against another TableOfContentsModel, the base match and an equal pageNumber are both
    * required; image and action never enter, so two rows differing only in action count as the
    * same item. Against any other model only the base result counts.
    */
   @Override
   public boolean isSameItem(BaseModel2 model) {
      Intrinsics.checkNotNullParameter(model, "model");
      boolean sameItem = super.isSameItem(model);
      if (!(model instanceof TableOfContentsModel)) {
         return sameItem;
      } else if (sameItem && Intrinsics.areEqual(this.pageNumber, ((TableOfContentsModel)model).pageNumber)) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public String getId() {
      return this.id3;
   }

   @Override
   public String getParentId() {
      return this.parentId3;
   }

   /**
    * Folds the fields of equals in the same order with multiplier 31, so equal models hash
    * equally; booleans add 1231 for true and 1237 for false, and each null adds 0. Example: depth
    * 1 starts the result at 31.
    */
   @Override
   public int hashCode() {
      int result = this.depth3 * 31;
      result = (result + this.heading3.hashCode()) * 31;
      String subHeading = this.subHeading2;
      result = ((result + (subHeading == null ? 0 : subHeading.hashCode())) * 31 + (this.highlighted3 ? 1231 : 1237)) * 31;
      String id = this.id3;
      result = (result + (id == null ? 0 : id.hashCode())) * 31;
      String parentId = this.parentId3;
      result = (result + (parentId == null ? 0 : parentId.hashCode())) * 31;
      CalvanoImage image = this.image;
      result = ((result + (image == null ? 0 : image.hashCode())) * 31 + (this.expanded3 ? 1231 : 1237)) * 31;
      result = ((result + this.pageNumber.hashCode()) * 31 + this.children3) * 31;
      ReaderAction action = this.action;
      return result + (action != null ? action.hashCode() : 0);
   }

   @Override
   public String getSubHeading() {
      return this.subHeading2;
   }

   /**
    * Lists the own fields in constructor order inside the class name's parentheses.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("TableOfContentsModel(depth=");
      builder.append(this.depth3);
      builder.append(", heading=");
      builder.append(this.heading3);
      builder.append(", subHeading=");
      builder.append(this.subHeading2);
      builder.append(", highlighted=");
      builder.append(this.highlighted3);
      builder.append(", id=");
      builder.append(this.id3);
      builder.append(", parentId=");
      builder.append(this.parentId3);
      builder.append(", image=");
      builder.append(this.image);
      builder.append(", expanded=");
      builder.append(this.expanded3);
      builder.append(", pageNumber=");
      builder.append(this.pageNumber);
      builder.append(", children=");
      builder.append(this.children3);
      builder.append(", action=");
      builder.append(this.action);
      builder.append(')');
      return builder.toString();
   }
}
