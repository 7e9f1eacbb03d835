/*
 * Maps ProductShort_OLD.Format ordinals to case numbers: ePub 1 and PDF 2. Other formats stay 0,
 * as does any constant absent at run time, since each assignment is guarded.
 */
package app.format;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

public abstract class FormatSwitchMap {
   public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format;

   static {
      int[] map = new int[ProductShort_OLD.Format.values().length];

      try {
         map[ProductShort_OLD.Format.ePub.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[ProductShort_OLD.Format.PDF.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format = map;
   }
}
