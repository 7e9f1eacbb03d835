/*
 * Builder for PdfSettings. Both setters copy the instance on write and forward to PdfSettings;
 * setLabel writes through setKeyPageLayout.
 */
package app.proto;

public final class TimedEntryBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<PdfSettings, TimedEntryBuilder> {
    public final void setTimestamp(long j) {
        copyOnWrite();
        PdfSettings.setTimestamp(this.instance, j);
    }

    public final void setLabel(String str) {
        copyOnWrite();
        PdfSettings.setKeyPageLayout(this.instance, str);
    }

    public TimedEntryBuilder(PdfSettings defaultInstance) {
        super(defaultInstance);
    }
}
