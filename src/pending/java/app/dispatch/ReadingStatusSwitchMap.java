package app.dispatch;

import state.OpenState;

/**
 * Maps OpenState ordinals to cases 1 to 3. Any other state stays 0, and an absent constant is
 * skipped.
 */
public abstract class ReadingStatusSwitchMap {
   public static final int[] $SwitchMap$state$OpenState;

   static {
      int[] map = new int[OpenState.values().length];

      try {
         map[OpenState.LAST_OPENED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[OpenState.LAST_CLOSED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[OpenState.PREV_CLOSED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$state$OpenState = map;
   }
}
