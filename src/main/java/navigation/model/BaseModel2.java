/*
 * Defines the row model for nested heading entries: depth, heading, sub-heading, highlight and
 * expand flags, id, parent id and child count. The constructor sets only depth and heading and
 * fixes the rest to defaults, so subclasses needing other values keep their own fields and
 * override the getters. isSameItem reads every value through those getters, so it compares the
 * subclass values rather than these fields.
 */
package navigation.model;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseModel2 {
   public final int children;
   public final int depth;
   public final boolean expanded;
   public final String heading;
   public final boolean highlighted;
   public final String id;
   public final String parentId;
   public final String subHeading;

   public BaseModel2(int depth, String heading) {
      this.depth = depth;
      this.heading = heading;
      this.subHeading = null;
      this.highlighted = false;
      this.id = null;
      this.parentId = null;
      this.expanded = true;
      this.children = 0;
   }

   public boolean isSameItem(BaseModel2 model) {
      Intrinsics.checkNotNullParameter(model, "model");
      boolean isTableOfContents = this instanceof TableOfContentsModel;
      boolean result = true;
      boolean samePage;
      // Page numbers count only when both sides are TableOfContentsModel; any other pairing is
      // treated as the same page.
      if (isTableOfContents && model instanceof TableOfContentsModel) {
         samePage = Intrinsics.areEqual(((TableOfContentsModel)this).pageNumber, ((TableOfContentsModel)model).pageNumber);
      } else {
         samePage = true;
      }

      // Reference values go through Intrinsics.areEqual, so two nulls match; e.g. two models with
      // null ids and otherwise equal values are the same item.
      if (this.getDepth() == model.getDepth() && Intrinsics.areEqual(this.getHeading(), model.getHeading()) && Intrinsics.areEqual(this.getSubHeading(), model.getSubHeading()) && this.isHighlighted() == model.isHighlighted() && Intrinsics.areEqual(this.getId(), model.getId()) && Intrinsics.areEqual(this.getParentId(), model.getParentId()) && this.isExpanded() == model.isExpanded() && this.getChildren() == model.getChildren() && samePage) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * EmptyModel keeps these getters and so returns the constructor defaults, e.g. expanded true
    * and children 0.
    */
   public int getChildren() {
      return this.children;
   }

   public int getDepth() {
      return this.depth;
   }

   public boolean isExpanded() {
      return this.expanded;
   }

   public String getHeading() {
      return this.heading;
   }

   public boolean isHighlighted() {
      return this.highlighted;
   }

   public String getId() {
      return this.id;
   }

   public String getParentId() {
      return this.parentId;
   }

   public String getSubHeading() {
      return this.subHeading;
   }
}
