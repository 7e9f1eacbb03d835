package app.settings3;

public abstract class StringBoolMapDefaultsC {
  static {
    metadata = new com.google.protobuf.y0_2(
        com.google.protobuf.p2_2.STRING,
        com.google.protobuf.p2_2.BOOL,
        false);
  }
  
  /** Default entry of a string-to-boolean map field. */
  public static final com.google.protobuf.y0_2 metadata;
}
