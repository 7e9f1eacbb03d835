/*
 * Builder for LongValueMessage; setValue stores a long on its working copy through
 * LongValueMessage.setLastSyncTime.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite.Builder;
import com.google.protobuf.GeneratedMessageLite;

public final class LongValueBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<LongValueMessage, LongValueBuilder> {
    public LongValueBuilder(LongValueMessage defaultInstance) {
        super(defaultInstance);
    }

    public final void setValue(long value) {
        // Copying on write keeps the instance given to the constructor unmodified.
        this.copyOnWrite();
        LongValueMessage.setLastSyncTime(this.instance, value);
    }
}
