package app.settings2;

import com.typesafe.config.impl.f1_2;

public enum LegalDocumentType {
   COPYRIGHT(0),
   POLICY(1),
   TERMS(2);

   private static final kotlin.enums.a_2 $ENTRIES = f1_2.G(values());
   /**
    * Each value equals the constant's position: 0, 1, 2.
    */
   private final int value;

   private LegalDocumentType(int value) {
      this.value = value;
   }
}
