package app.proto;

public final class TimedEntryBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public final void setTimestamp(long j) {
        copyOnWrite();
        PdfSettings.setTimestamp((PdfSettings) this.instance, j);
    }

    public final void setLabel(String str) {
        copyOnWrite();
        PdfSettings.setLabel((PdfSettings) this.instance, str);
    }

    public TimedEntryBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
