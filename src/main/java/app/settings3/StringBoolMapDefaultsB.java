package app.settings3;

public abstract class StringBoolMapDefaultsB {
  static {
    metadata = com.google.protobuf.MapEntryLite.newDefaultInstance(com.google.protobuf.WireFormat.FieldType.STRING, "", com.google.protobuf.WireFormat.FieldType.BOOL, false);
  }
  
  /** Default entry of a string-to-boolean map field. */
  public static final com.google.protobuf.MapEntryLite metadata;
}
