package app.proto;

import com.google.protobuf.GeneratedMessageLite.Builder;
import com.google.protobuf.GeneratedMessageLite;

public final class LongValueBuilder extends com.google.protobuf.GeneratedMessageLite.Builder {
    public LongValueBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setValue(long value) {
        this.copyOnWrite();
        LongValueMessage.setValue((LongValueMessage) this.instance, value);
    }
}
