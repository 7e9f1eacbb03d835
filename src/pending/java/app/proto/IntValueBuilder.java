package app.proto;

import com.google.protobuf.c0_2;
import com.google.protobuf.f0_2;

public final class IntValueBuilder extends c0_2 {
    public IntValueBuilder(f0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final void setValue(int value) {
        this.f();
        IntValueMessage.setValue((IntValueMessage) this.instance, value);
    }
}
