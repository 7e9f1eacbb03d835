/*
 * Kinds of legal document that the legal screen can open, each tied to a fixed integer.
 */
package app.settings2;

import kotlin.enums.EnumEntriesKt;


public enum LegalDocumentType {
   COPYRIGHT(0),
   POLICY(1),
   TERMS(2);

   private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final int value;

   private LegalDocumentType(int value) {
      this.value = value;
   }
}
