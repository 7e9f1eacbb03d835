/*
 * Lookup from app.pager.Direction ordinal to case number: PREV 1, NEXT 2 and NONE 3. Unlisted
 * constants stay 0, and a constant absent at run time is skipped.
 */
package app.epub.location;

import app.pager.Direction;

public abstract class NavDirectionSwitchMap {
   public static final int[] $SwitchMap$paging$PageDirection;

   static {
      int[] map = new int[Direction.values().length];

      try {
         map[Direction.PREV.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Direction.NEXT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[Direction.NONE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$paging$PageDirection = map;
   }
}
