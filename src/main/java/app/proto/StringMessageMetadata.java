/*
 * Holds the prototype map entry for maps from strings to PlaybackInfo messages, created once when
 * the class initializes.
 */
package app.proto;

import com.google.protobuf.WireFormat;

public abstract class StringMessageMetadata {
    public static final com.google.protobuf.MapEntryLite STRING_MESSAGE_ENTRY;

    static {
        WireFormat.FieldType keyType = WireFormat.FieldType.STRING;
        WireFormat.FieldType valueType = WireFormat.FieldType.MESSAGE;
        // An entry parsed without a value gets this default instance.
        PlaybackInfo defaultValue = PlaybackInfo.getDefaultInstance();
        STRING_MESSAGE_ENTRY = com.google.protobuf.MapEntryLite.newDefaultInstance(keyType, "", valueType, defaultValue);
    }
}
