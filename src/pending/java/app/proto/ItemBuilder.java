package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ItemBuilder extends GeneratedMessageLite.Builder {
    public final void setIndex(int i) {
        copyOnWrite();
        StatusResponse.setIndex((StatusResponse) this.instance, i);
    }

    public final void setName(String str) {
        copyOnWrite();
        StatusResponse.setName((StatusResponse) this.instance, str);
    }

    public final void setLabel(String str) {
        copyOnWrite();
        StatusResponse.setLabel((StatusResponse) this.instance, str);
    }

    public final void setCode(String str) {
        copyOnWrite();
        StatusResponse.setCode((StatusResponse) this.instance, str);
    }

    public ItemBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
