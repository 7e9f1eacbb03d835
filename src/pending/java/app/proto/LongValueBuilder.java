package app.proto;

import com.google.protobuf.c0_2;
import com.google.protobuf.f0_2;

public final class LongValueBuilder extends c0_2 {
    public LongValueBuilder(f0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final void setValue(long value) {
        this.f();
        LongValueMessage.setValue((LongValueMessage) this.instance, value);
    }
}
