package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ContentWarningsBuilder extends
    GeneratedMessageLite.Builder<
        ContentWarnings, ContentWarningsBuilder> {
  public ContentWarningsBuilder(ContentWarnings defaultInstance) {
    super(defaultInstance);
  }

  public final void putWarningShown(String key, boolean value) {
    key.getClass();
    copyOnWrite();
    ContentWarnings.mutableWarningShownMap(instance).put(key, value);
  }
}
