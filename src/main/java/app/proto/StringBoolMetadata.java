/*
 * Holds the prototype map entry for string-keyed boolean maps, created once at class
 * initialization.
 */
package app.proto;

import com.google.protobuf.WireFormat;

public abstract class StringBoolMetadata {
    public static final com.google.protobuf.MapEntryLite STRING_BOOL_ENTRY;

    static {
        WireFormat.FieldType keyType = WireFormat.FieldType.STRING;
        WireFormat.FieldType valueType = WireFormat.FieldType.BOOL;

        // A boolean value missing from an entry reads back as false.
        Boolean defaultValue = Boolean.FALSE;
        STRING_BOOL_ENTRY = com.google.protobuf.MapEntryLite.newDefaultInstance(keyType, "", valueType, defaultValue);
    }
}
