package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class SyncInfoBuilder extends
    GeneratedMessageLite.Builder<
        SyncInfo, SyncInfoBuilder> {
  public SyncInfoBuilder(SyncInfo defaultInstance) {
    super(defaultInstance);
  }
}
