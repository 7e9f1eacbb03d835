/*
 * Creates, once, the default map entry for string keys whose values are RgbColor messages.
 */
package app.proto;

import com.google.protobuf.WireFormat.FieldType;
import com.google.protobuf.MapEntryLite;

public abstract class StringMessageEntry {
    public static final com.google.protobuf.MapEntryLite DEFAULT_ENTRY;

    static {
        com.google.protobuf.WireFormat.FieldType keyType = com.google.protobuf.WireFormat.FieldType.STRING;
        com.google.protobuf.WireFormat.FieldType valueType = com.google.protobuf.WireFormat.FieldType.MESSAGE;
        // The value default is RgbColor's default instance, so RgbColor must be loadable when this
        // class initializes.
        DEFAULT_ENTRY =
                com.google.protobuf.MapEntryLite.newDefaultInstance(keyType, "", valueType, RgbColor.getDefaultInstance());
    }
}
