package app.proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class PdfSettingsEntryDefaults {
    public static final MapEntryLite
        pdfSettingsEntry =
        MapEntryLite.<String, PdfSettings>newDefaultInstance(
            WireFormat.FieldType.STRING, "",
            WireFormat.FieldType.MESSAGE,
            PdfSettings.getDefaultInstance());
}
