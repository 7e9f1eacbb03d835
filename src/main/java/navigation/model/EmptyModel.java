/*
 * Model built from depth and heading alone, keeping every BaseModel2 getter; EMPTY is one shared
 * depth-0 instance.
 */
package navigation.model;

public final class EmptyModel extends BaseModel2 {
   public static final EmptyModel EMPTY = new EmptyModel(0, "");

   public EmptyModel(int depth, String heading) {
      super(depth, heading);
   }
}
