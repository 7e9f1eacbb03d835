/*
 * Creates, once, the default map entry for string keys with 64-bit integer values; the value
 * defaults to 0.
 */
package app.proto;

import com.google.protobuf.WireFormat.FieldType;
import com.google.protobuf.MapEntryLite;

public abstract class StringLongEntry {
    public static final com.google.protobuf.MapEntryLite DEFAULT_ENTRY;

    static {
        com.google.protobuf.WireFormat.FieldType keyType = com.google.protobuf.WireFormat.FieldType.STRING;
        com.google.protobuf.WireFormat.FieldType valueType = com.google.protobuf.WireFormat.FieldType.INT64;
        // 0L is boxed to Long, matching the INT64 value type.
        DEFAULT_ENTRY = com.google.protobuf.MapEntryLite.newDefaultInstance(keyType, "", valueType, 0L);
    }
}
