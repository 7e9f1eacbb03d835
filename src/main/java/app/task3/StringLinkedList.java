/*
 * Linked list whose contains, indexOf, lastIndexOf and remove-by-value answer false or -1 for any
 * non-String argument, null included, without searching. Other methods, such as remove() from the
 * head, behave as in LinkedList.
 */
package app.task3;

import java.util.LinkedList;

public final class StringLinkedList extends LinkedList {
   @Override
   public final boolean contains(Object element) {
      if (!(element instanceof String)) {
         return false;
      } else {
         return super.contains((String)element);
      }
   }

   @Override
   public final int indexOf(Object element) {
      if (!(element instanceof String)) {
         return -1;
      } else {
         return super.indexOf((String)element);
      }
   }

   @Override
   public final int lastIndexOf(Object element) {
      if (!(element instanceof String)) {
         return -1;
      } else {
         return super.lastIndexOf((String)element);
      }
   }

   @Override
   public final boolean remove(Object element) {
      // Null is not a String, so remove(null) returns false even when the list holds null.
      return element instanceof String ? super.remove((String)element) : false;
   }
}
