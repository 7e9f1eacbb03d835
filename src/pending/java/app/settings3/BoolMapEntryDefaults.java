package app.settings3;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class BoolMapEntryDefaults {
    public static final MapEntryLite BOOL_MAP_DEFAULT = new MapEntryLite(WireFormat.FieldType.STRING, WireFormat.FieldType.BOOL, Boolean.FALSE);
}
