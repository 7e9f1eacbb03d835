/*
 * Builder for DownloadInfo2 holding one nested StringBooleanMap; getNested reads the current
 * instance without copying, and setNested copies on write and then stores the built map.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class NestedSettingsBuilder extends GeneratedMessageLite.Builder<DownloadInfo2, NestedSettingsBuilder> {
    public final StringBooleanMap getNested() {
        return this.instance.getNested();
    }

    public final void setNested(StringBooleanMapBuilder stringBooleanMapBuilder) {
        copyOnWrite();
        DownloadInfo2.setNested(this.instance, stringBooleanMapBuilder.build());
    }

    public NestedSettingsBuilder(DownloadInfo2 defaultInstance) {
        super(defaultInstance);
    }
}
