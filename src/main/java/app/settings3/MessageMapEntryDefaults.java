/*
 * Default map entry (empty string key, default TaskState value) that AppPreferences' schema pairs
 * with periodicTaskExecutionTime_.
 */
package app.settings3;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class MessageMapEntryDefaults {
    public static final MapEntryLite MESSAGE_MAP_DEFAULT = com.google.protobuf.MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, TaskState.getDefaultInstance());
}
