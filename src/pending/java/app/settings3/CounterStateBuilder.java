package app.settings3;

public final class CounterStateBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder
    {
  public CounterStateBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }


  public final long getCounterFirst() {
    return ((RatingPromptState) instance).getSignificantEvents();
  }

  public final void setCounterFirst(long value) {
    f();
    RatingPromptState.setSignificantEvents((RatingPromptState) instance, value);
  }

  public final long getCounterSecond() {
    return ((RatingPromptState) instance).getTimeInstalled();
  }

  public final void setCounterSecond(long value) {
    f();
    RatingPromptState.setTimeDialogDismissed((RatingPromptState) instance, value);
  }

  public final long getCounterThird() {
    return ((RatingPromptState) instance).getUsage();
  }

  public final void setCounterThird(long value) {
    f();
    RatingPromptState.setTimeInstalled((RatingPromptState) instance, value);
  }

  public final void setCounterFourth(long value) {
    f();
    RatingPromptState.setUsage((RatingPromptState) instance, value);
  }

  public final void clearFirstCounter() {
    f();
    RatingPromptState.clearFirstCounter((RatingPromptState) instance);
  }

  public final void clearSecondCounter() {
    f();
    RatingPromptState.clearSecondCounter((RatingPromptState) instance);
  }
}
