/*
 * Builder for IntValueMessage; setValue stores an int on the builder's working copy of the
 * message.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite.Builder;
import com.google.protobuf.GeneratedMessageLite;

public final class IntValueBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<IntValueMessage, IntValueBuilder> {
    public IntValueBuilder(IntValueMessage defaultInstance) {
        super(defaultInstance);
    }

    public final void setValue(int value) {
        // Detaches from the shared instance first, so the default instance handed to the
        // constructor is not written.
        this.copyOnWrite();
        IntValueMessage.setValue(this.instance, value);
    }
}
