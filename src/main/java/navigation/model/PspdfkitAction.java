/*
 * Wraps a PSPDFKit annotation Action as a ReaderAction, taking equality and hash from the wrapped
 * action so TableOfContentsModel.equals and hashCode compare actions by value.
 */
package navigation.model;

import com.pspdfkit.annotations.actions.Action;
import kotlin.jvm.internal.Intrinsics;

public final class PspdfkitAction extends ReaderAction {
   public final Action action;

   public PspdfkitAction(Action action) {
      this.action = action;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PspdfkitAction)) {
         return false;
      } else if (!Intrinsics.areEqual(this.action, ((PspdfkitAction)other).action)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * A null action hashes to 0, and equals matches two wrappers holding null, since
    * Intrinsics.areEqual treats two nulls as equal.
    */
   @Override
   public int hashCode() {
      Action action = this.action;
      int result;
      if (action == null) {
         result = 0;
      } else {
         result = action.hashCode();
      }

      return result;
   }

   @Override
   public String toString() {
      return "PspdfkitAction(action=" + this.action + ')';
   }
}
