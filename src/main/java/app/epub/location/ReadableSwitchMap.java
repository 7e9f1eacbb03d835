/*
 * Builds three ordinal-to-case tables when the class loads. ReadableType maps EPUB 1 and PDF 2,
 * PageSwipeDirection maps NONE 1 and LEFT 2, and CorrectionStep maps INITIAL 1, VERIFY 2 and
 * CORRECTED 3. Constants not listed keep 0. Each assignment is guarded, so a constant missing at
 * run time leaves its slot 0 instead of failing the load.
 */
package app.epub.location;

import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;

import app.continuation.PageSwipeDirection;

public abstract class ReadableSwitchMap {
   public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$data$ReadableType;
   /**
    * Indexed by PageSwipeDirection ordinals.
    */
   public static final int[] $SwitchMap$layout$Side;
   public static final int[] $SwitchMap$app$epub$location$CorrectionStep;

   static {
      int[] typeMap = new int[ReadableType.values().length];

      try {
         typeMap[ReadableType.EPUB.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         typeMap[ReadableType.PDF.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$com$calvano$digital$library$mobile$android$the_kraken$data$ReadableType = typeMap;
      // Only NONE and LEFT get numbers here, so any other swipe direction maps to 0.
      int[] sideMap = new int[PageSwipeDirection.values().length];

      try {
         sideMap[PageSwipeDirection.NONE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         sideMap[PageSwipeDirection.LEFT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$layout$Side = sideMap;
      int[] stepMap = new int[CorrectionStep.values().length];

      try {
         stepMap[CorrectionStep.INITIAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         stepMap[CorrectionStep.VERIFY.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         stepMap[CorrectionStep.CORRECTED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$app$epub$location$CorrectionStep = stepMap;
   }
}
