package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class NestedSettingsBuilder extends GeneratedMessageLite.Builder<DownloadInfo2, NestedSettingsBuilder> {
    public final StringBooleanMap getNested() {
        return ((DownloadInfo2) this.instance).getNested();
    }

    public final void setNested(StringBooleanMapBuilder stringBooleanMapBuilder) {
        copyOnWrite();
        DownloadInfo2.setNested((DownloadInfo2) this.instance, (StringBooleanMap) stringBooleanMapBuilder.build());
    }

    public NestedSettingsBuilder(DownloadInfo2 defaultInstance) {
        super(defaultInstance);
    }
}
