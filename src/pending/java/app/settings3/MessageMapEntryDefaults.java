package app.settings3;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class MessageMapEntryDefaults {
    public static final MapEntryLite MESSAGE_MAP_DEFAULT = new MapEntryLite(WireFormat.FieldType.STRING, WireFormat.FieldType.MESSAGE, TaskState.getDefaultInstance());
}
