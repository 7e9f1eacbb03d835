/*
 * Tracks a position inside nested serialization structures and renders it as a path string
 * starting with "$". The no-argument constructor allocates parallel element and index arrays of
 * eight slots with depth -1, while the int constructor stores only a depth. Only the array-backed
 * instance renders a path in toString.
 */
package app.json;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import kotlinx.serialization.descriptors.g_2;
import kotlinx.serialization.descriptors.o_2;
import kotlinx.serialization.json.internal.w_2;

public final class JsonPath {
   public final int variant;
   public int depth;
   /**
    * For each level, elements holds a descriptor or a raw key object, and indices at the same
    * position holds that level's index, -1 meaning none.
    */
   public Object elements;
   public Object indices;
   
   public JsonPath(int depth) {
      this.variant = 2;
      this.depth = depth;
   }
   
   public JsonPath() {
      this.variant = 3;
      this.elements = new Object[8];
      int[] initial = new int[8];

      for(int i = 0; i < 8; ++i) {
         initial[i] = -1;
      }

      this.indices = initial;
      this.depth = -1;
   }
   
   /**
    * The new size is depth*2, so the arrays only get larger when depth is positive: at depth 8
    * they go from 8 to 16 slots. Copied index slots are padded with 0, not -1.
    */
   public final void grow() {
      int newSize = this.depth * 2;
      Object[] copiedElements = Arrays.copyOf((Object[])this.elements, newSize);
      Intrinsics.checkNotNullExpressionValue(copiedElements, "copyOf(this, newSize)");
      this.elements = copiedElements;
      int[] copiedIndices = Arrays.copyOf((int[])this.indices, newSize);
      Intrinsics.checkNotNullExpressionValue(copiedIndices, "copyOf(this, newSize)");
      this.indices = copiedIndices;
   }
   
   public final String buildPath() {
      StringBuilder builder = new StringBuilder("$");
      int i = 0;

      // Levels 0 through depth inclusive are rendered, so depth -1 gives just "$".
      for(int count = this.depth + 1; i < count; ++i) {
         Object element = ((Object[])this.elements)[i];
         if (element instanceof g_2) {
            g_2 descriptor = (g_2)element;
            // For a descriptor whose b() equals o_2.b, the level becomes "[i]" unless its index is
            // -1, as in "$[2]". Any other descriptor adds "." and the name f(index), but only for
            // an index of 0 or more.
            if (Intrinsics.areEqual(descriptor.b(), o_2.b)) {
               if (((int[])this.indices)[i] != -1) {
                  builder.append("[").append(((int[])this.indices)[i]).append("]");
               }
            } else {
               int index = ((int[])this.indices)[i];
               if (index >= 0) {
                  builder.append(".").append(descriptor.f(index));
               }
            }
         } else if (element != w_2.a) {
            // Any other element except w_2.a is rendered from its toString inside quotes and
            // brackets, as in "['key']".
            builder.append("['").append(element).append("']");
         }
      }

      String path = builder.toString();
      Intrinsics.checkNotNullExpressionValue(path, "StringBuilder().apply(builderAction).toString()");
      return path;
   }
   
   @Override
   public final String toString() {
      // only the instance built by the no-argument constructor renders a path
      switch (this.variant) {
         case 3:
            return this.buildPath();
         default:
            return super.toString();
      }
   }
}
