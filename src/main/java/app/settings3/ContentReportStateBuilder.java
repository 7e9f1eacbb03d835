package app.settings3;

public final class ContentReportStateBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<ContentReportState, ContentReportStateBuilder>
    {
  public ContentReportStateBuilder(ContentReportState defaultInstance) {
    super(defaultInstance);
  }


  /** Records the key in the SMIL content map with the value {@code true}. */
  public final void putSmilContentReported(
      String key) {
    key.getClass();
    copyOnWrite();
    ContentReportState.mutableSmilContentReportedMap(instance)
        .put(key, Boolean.TRUE);
  }

  public final void setFreeStorageReported() {
    copyOnWrite();
    ContentReportState.markFreeStorageReported(instance);
  }

  /** Records the key in the large content map with the value {@code true}. */
  public final void putLargeContentReported(
      String key) {
    key.getClass();
    copyOnWrite();
    ContentReportState.mutableLargeContentReportedMap(instance)
        .put(key, Boolean.TRUE);
  }

  /** Records the key in the generic ward map with the value {@code true}. */
  public final void putGenericWardReported(
      String key) {
    key.getClass();
    copyOnWrite();
    ContentReportState.mutableGenericWardReportedMap(instance)
        .put(key, Boolean.TRUE);
  }
}
