/*
 * Models a bookmark row: the BaseModel2 values plus an image source, a date-time text, the
 * Bookmark itself and an optional page. Each value lives in a field of its own that the getter
 * overrides return, while the inherited fields keep the BaseModel2 defaults; getSubHeading is not
 * overridden and so stays null. equals, hashCode and toString cover all eleven own fields, while
 * isSameItem adds imageSrc, dateTime and page to the base comparison. copy and the mask
 * constructor use one bit per field, numbered in the order of the eleven-argument constructor.
 */
package navigation.model;

import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark;
import kotlin.jvm.internal.Intrinsics;

public final class BookmarkModel extends BaseModel2 {
   /**
    * Fields ending in 2 shadow the BaseModel2 fields of the same name; code reading an inherited
    * field directly gets BaseModel2's defaults, such as expanded true and children 0, not these
    * values.
    */
   public final Bookmark bookmark;
   public final int children2;
   public final String dateTime;
   public final int depth2;
   public final boolean expanded2;
   public final String heading2;
   public final boolean highlighted2;
   public final String id2;
   public final String imageSrc;
   public final String parentId2;
   public final Integer page;

   // Replaces the arguments whose bits are set in mask with their defaults; expanded comes from bit 0x40 alone.
   public BookmarkModel(int depth, String heading, String id, String parentId, String imageSrc, int children, String dateTime, Bookmark bookmark, Integer page, int mask) {
      // Example: mask 0xC1 gives depth 0, expanded true and children 0 while the other arguments
      // pass through; bits 2 and 4 are not read, so heading always passes through and highlighted
      // is always false.
      this((mask & 1) != 0 ? 0 : depth, heading, false, (mask & 8) != 0 ? null : id, (mask & 16) != 0 ? null : parentId, (mask & 32) != 0 ? null : imageSrc, (mask & 64) != 0, (mask & 128) != 0 ? 0 : children, dateTime, bookmark, page);
   }

   public BookmarkModel(int depth, String heading, boolean highlighted, String id, String parentId, String imageSrc, boolean expanded, int children, String dateTime, Bookmark bookmark, Integer page) {
      super(depth, heading);
      // A null heading or dateTime throws here, which lets hashCode call their hashCode without a
      // null check.
      Intrinsics.checkNotNullParameter(heading, "heading");
      Intrinsics.checkNotNullParameter(dateTime, "dateTime");
      this.depth2 = depth;
      this.heading2 = heading;
      this.highlighted2 = highlighted;
      this.id2 = id;
      this.parentId2 = parentId;
      this.imageSrc = imageSrc;
      this.expanded2 = expanded;
      this.children2 = children;
      this.dateTime = dateTime;
      this.bookmark = bookmark;
      this.page = page;
   }

   // Builds a copy taking each field from model where its bit is set in mask.
   public static BookmarkModel copy(BookmarkModel model, boolean highlighted, boolean expanded, int mask) {
      // Cleared bits give null, 0 or the highlighted and expanded arguments. Example: mask 0x7FF
      // copies every field of model, and 0x7BF, with bit 64 clear, copies all but expanded, which
      // then comes from the argument.
      int newDepth = (mask & 1) != 0 ? model.depth2 : 0;
      String newHeading;
      if ((mask & 2) != 0) {
         newHeading = model.heading2;
      } else {
         newHeading = null;
      }

      boolean newHighlighted;
      if ((mask & 4) != 0) {
         newHighlighted = model.highlighted2;
      } else {
         newHighlighted = highlighted;
      }

      String newId = (mask & 8) != 0 ? model.id2 : null;
      String newParentId = (mask & 16) != 0 ? model.parentId2 : null;
      String newImageSrc = (mask & 32) != 0 ? model.imageSrc : null;
      boolean newExpanded;
      if ((mask & 64) != 0) {
         newExpanded = model.expanded2;
      } else {
         newExpanded = expanded;
      }

      int newChildren;
      if ((mask & 128) != 0) {
         newChildren = model.children2;
      } else {
         newChildren = 0;
      }

      String newDateTime;
      if ((mask & 256) != 0) {
         newDateTime = model.dateTime;
      } else {
         newDateTime = null;
      }

      Bookmark newBookmark = (mask & 512) != 0 ? model.bookmark : null;
      Integer newPage = (mask & 1024) != 0 ? model.page : null;
      // Bits 2 and 256 must be set, or heading or dateTime is null here and the check throws
      // before any object is built.
      Intrinsics.checkNotNullParameter(newHeading, "heading");
      Intrinsics.checkNotNullParameter(newDateTime, "dateTime");
      return new BookmarkModel(newDepth, newHeading, newHighlighted, newId, newParentId, newImageSrc, newExpanded, newChildren, newDateTime, newBookmark, newPage);
   }

   /**
    * Against another BookmarkModel, the base match must also hold equal imageSrc, dateTime and
    * page; bookmark is left out here although equals compares it. Against any other model only the
    * base result counts.
    */
   @Override
   public boolean isSameItem(BaseModel2 model) {
      Intrinsics.checkNotNullParameter(model, "model");
      boolean sameItem = super.isSameItem(model);
      if (!(model instanceof BookmarkModel)) {
         return sameItem;
      } else if (sameItem && Intrinsics.areEqual(this.imageSrc, ((BookmarkModel)model).imageSrc) && Intrinsics.areEqual(this.dateTime, ((BookmarkModel)model).dateTime) && Intrinsics.areEqual(this.page, ((BookmarkModel)model).page)) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public int getChildren() {
      return this.children2;
   }

   @Override
   public int getDepth() {
      return this.depth2;
   }

   @Override
   public boolean isExpanded() {
      return this.expanded2;
   }

   @Override
   public String getHeading() {
      return this.heading2;
   }

   /**
    * Compares all eleven own fields in constructor order and ignores the inherited BaseModel2
    * fields.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BookmarkModel)) {
         return false;
      } else {
         BookmarkModel model = (BookmarkModel)other;
         if (this.depth2 != model.depth2) {
            return false;
         } else if (!Intrinsics.areEqual(this.heading2, model.heading2)) {
            return false;
         } else if (this.highlighted2 != model.highlighted2) {
            return false;
         } else if (!Intrinsics.areEqual(this.id2, model.id2)) {
            return false;
         } else if (!Intrinsics.areEqual(this.parentId2, model.parentId2)) {
            return false;
         } else if (!Intrinsics.areEqual(this.imageSrc, model.imageSrc)) {
            return false;
         } else if (this.expanded2 != model.expanded2) {
            return false;
         } else if (this.children2 != model.children2) {
            return false;
         } else if (!Intrinsics.areEqual(this.dateTime, model.dateTime)) {
            return false;
         } else if (!Intrinsics.areEqual(this.bookmark, model.bookmark)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.page, model.page);
         }
      }
   }

   @Override
   public boolean isHighlighted() {
      return this.highlighted2;
   }

   @Override
   public String getId() {
      return this.id2;
   }

   @Override
   public String getParentId() {
      return this.parentId2;
   }

   /**
    * Folds the same fields as equals, in the same order, with multiplier 31, so equal models hash
    * equally; booleans add 1231 for true and 1237 for false, and each null adds 0. Example: depth
    * 2 starts the result at 62 before heading is added.
    */
   @Override
   public int hashCode() {
      int result = this.depth2 * 31;
      result = ((result + this.heading2.hashCode()) * 31 + (this.highlighted2 ? 1231 : 1237)) * 31;
      String id = this.id2;
      result = (result + (id == null ? 0 : id.hashCode())) * 31;
      String parentId = this.parentId2;
      result = (result + (parentId == null ? 0 : parentId.hashCode())) * 31;
      String imageSrc = this.imageSrc;
      result = (((result + (imageSrc == null ? 0 : imageSrc.hashCode())) * 31 + (this.expanded2 ? 1231 : 1237)) * 31 + this.children2) * 31;
      result = (result + this.dateTime.hashCode()) * 31;
      Bookmark bookmark = this.bookmark;
      result = (result + (bookmark == null ? 0 : bookmark.hashCode())) * 31;
      Integer page = this.page;
      return result + (page != null ? page.hashCode() : 0);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("BookmarksModel(depth=");
      builder.append(this.depth2);
      builder.append(", heading=");
      builder.append(this.heading2);
      builder.append(", highlighted=");
      builder.append(this.highlighted2);
      builder.append(", id=");
      builder.append(this.id2);
      builder.append(", parentId=");
      builder.append(this.parentId2);
      builder.append(", imageSrc=");
      builder.append(this.imageSrc);
      builder.append(", expanded=");
      builder.append(this.expanded2);
      builder.append(", children=");
      builder.append(this.children2);
      builder.append(", dateTime=");
      builder.append(this.dateTime);
      builder.append(", bookmark=");
      builder.append(this.bookmark);
      builder.append(", page=");
      builder.append(this.page);
      builder.append(')');
      return builder.toString();
   }
}
