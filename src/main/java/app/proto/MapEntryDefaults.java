package app.proto;

import com.google.protobuf.WireFormat;

public abstract class MapEntryDefaults {
    // Default entry for a string-keyed map with int32 values (default value 0).
    public static final com.google.protobuf.MapEntryLite defaultEntry = com.google.protobuf.MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT32, 0);
}
