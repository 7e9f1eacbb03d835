/*
 * Holds a menu item id and the product it was used on, and is posted on the default EventBus after
 * a wishlist menu click. Two events are equal when both the id and the target match.
 */
package app.product3;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.jvm.internal.Intrinsics;

public final class MenuClickEvent {
  public final int menuItemId;
  public final ProductShort_OLD target;

  public MenuClickEvent(int menuItemId, ProductShort_OLD target) {
    this.menuItemId = menuItemId;
    this.target = target;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof MenuClickEvent)) {
      return false;
    }
    MenuClickEvent other = (MenuClickEvent) obj;
    if (this.menuItemId != other.menuItemId) {
      return false;
    }
    // Intrinsics.areEqual allows either target to be null.
    return Intrinsics.areEqual(this.target, other.target);
  }

  @Override
  public final int hashCode() {
    // Calls target.hashCode() directly, so a target is expected to be non-null; the wishlist
    // listener posts only events with a non-null product.
    int result = this.menuItemId;
    return (result * 31) + this.target.hashCode();
  }

  @Override
  public final String toString() {
    return "OnMenuItemClicked(menuItem=" + this.menuItemId + ", target=" + this.target + ")";
  }
}
