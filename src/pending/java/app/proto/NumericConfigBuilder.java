package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class NumericConfigBuilder extends
    GeneratedMessageLite.Builder<
        PlaybackInfo, NumericConfigBuilder> {
  public NumericConfigBuilder(PlaybackInfo defaultInstance) {
    super(defaultInstance);
  }


  public final void setScale(float value) {
    copyOnWrite();
    PlaybackInfo.setPlaybackSpeed(instance, value);
  }

  public final void setEnabled(boolean value) {
    copyOnWrite();
    PlaybackInfo.setDownloadInfoShouldBeShown(instance, value);
  }

  public final void setTimeoutMillis(long value) {
    copyOnWrite();
    PlaybackInfo.setAccessTimestamp(instance, value);
  }

}
