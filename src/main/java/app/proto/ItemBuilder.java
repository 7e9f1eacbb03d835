/*
 * Protobuf lite builder for StatusResponse: each setter first calls copyOnWrite so that it edits a
 * private copy, never the shared default instance or an already built message, then writes one
 * field through a static StatusResponse setter.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ItemBuilder extends GeneratedMessageLite.Builder<StatusResponse, ItemBuilder> {
    public final void setIndex(int i) {
        copyOnWrite();
        StatusResponse.setCode(this.instance, i);
    }

    public final void setName(String str) {
        copyOnWrite();
        StatusResponse.setState(this.instance, str);
    }

    public final void setLabel(String str) {
        copyOnWrite();
        StatusResponse.setError(this.instance, str);
    }

    public final void setCode(String str) {
        copyOnWrite();
        StatusResponse.setDescription(this.instance, str);
    }

    public ItemBuilder(StatusResponse defaultInstance) {
        super(defaultInstance);
    }
}
