package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ItemBuilder extends GeneratedMessageLite.Builder<StatusResponse, ItemBuilder> {
    public final void setIndex(int i) {
        copyOnWrite();
        StatusResponse.setCode((StatusResponse) this.instance, i);
    }

    public final void setName(String str) {
        copyOnWrite();
        StatusResponse.setState((StatusResponse) this.instance, str);
    }

    public final void setLabel(String str) {
        copyOnWrite();
        StatusResponse.setError((StatusResponse) this.instance, str);
    }

    public final void setCode(String str) {
        copyOnWrite();
        StatusResponse.setDescription((StatusResponse) this.instance, str);
    }

    public ItemBuilder(StatusResponse defaultInstance) {
        super(defaultInstance);
    }
}
