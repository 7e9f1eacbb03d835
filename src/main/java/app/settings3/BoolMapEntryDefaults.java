/*
 * Default map entry (empty string key, false value) that AppPreferences' schema pairs with
 * notificationChannels_.
 */
package app.settings3;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class BoolMapEntryDefaults {
    public static final MapEntryLite BOOL_MAP_DEFAULT = com.google.protobuf.MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.BOOL, Boolean.FALSE);
}
