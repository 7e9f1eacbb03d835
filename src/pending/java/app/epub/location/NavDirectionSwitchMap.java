package app.epub.location;

import paging.PageDirection;

/**
 * Maps PageDirection to cases 1 to 3: PREV, NEXT, NONE. An absent constant leaves its slot 0.
 */
public abstract class NavDirectionSwitchMap {
   public static final int[] $SwitchMap$paging$PageDirection;

   static {
      int[] map = new int[PageDirection.values().length];

      try {
         map[PageDirection.PREV.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[PageDirection.NEXT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[PageDirection.NONE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$paging$PageDirection = map;
   }
}
