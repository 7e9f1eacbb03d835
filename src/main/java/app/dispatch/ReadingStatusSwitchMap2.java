/*
 * Maps BookmarkType ordinals to case numbers: LAST_OPENED 1, LAST_CLOSED 2 and PREV_CLOSED 3.
 * Unlisted constants keep 0, and a constant absent at run time is skipped rather than failing the
 * class load.
 */
package app.dispatch;

import app.bookmark.BookmarkType;

public abstract class ReadingStatusSwitchMap2 {
   public static final int[] $SwitchMap$state$OpenState;

   static {
      int[] map = new int[BookmarkType.values().length];

      try {
         map[BookmarkType.LAST_OPENED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[BookmarkType.LAST_CLOSED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[BookmarkType.PREV_CLOSED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$state$OpenState = map;
   }
}
