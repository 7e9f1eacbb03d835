/*
 * Creates, once, the default map entry for maps with string keys and string values.
 */
package app.proto;

import com.google.protobuf.WireFormat.FieldType;
import com.google.protobuf.MapEntryLite;

public abstract class StringStringEntry {
    public static final com.google.protobuf.MapEntryLite DEFAULT_ENTRY;

    static {
        // One FieldType is reused for both key and value.
        com.google.protobuf.WireFormat.FieldType stringType = com.google.protobuf.WireFormat.FieldType.STRING;
        DEFAULT_ENTRY = com.google.protobuf.MapEntryLite.newDefaultInstance(stringType, "", stringType, "");
    }
}
