/*
 * Wraps a Locator as a ReaderAction, taking equality and hash from the wrapped locator so
 * TableOfContentsModel.equals and hashCode compare actions by value.
 */
package navigation.model;

import app.epub.Locator;
import kotlin.jvm.internal.Intrinsics;

public final class ReadiumAction extends ReaderAction {
   public final Locator locator;

   public ReadiumAction(Locator locator) {
      this.locator = locator;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ReadiumAction)) {
         return false;
      } else if (!Intrinsics.areEqual(this.locator, ((ReadiumAction)other).locator)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * A null locator hashes to 0, and equals matches two wrappers holding null, since
    * Intrinsics.areEqual treats two nulls as equal.
    */
   @Override
   public int hashCode() {
      Locator locator = this.locator;
      int result;
      if (locator == null) {
         result = 0;
      } else {
         result = locator.hashCode();
      }

      return result;
   }

   @Override
   public String toString() {
      return "ReadiumAction(locator=" + this.locator + ')';
   }
}
