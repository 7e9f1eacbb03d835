package app.settings3;

public final class CounterStateBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<RatingPromptState, CounterStateBuilder>
    {
  public CounterStateBuilder(RatingPromptState defaultInstance) {
    super(defaultInstance);
  }


  public final long getCounterFirst() {
    return ((RatingPromptState) instance).getSignificantEvents();
  }

  public final void setCounterFirst(long value) {
    copyOnWrite();
    RatingPromptState.setSignificantEvents((RatingPromptState) instance, value);
  }

  public final long getCounterSecond() {
    return ((RatingPromptState) instance).getTimeInstalled();
  }

  public final void setCounterSecond(long value) {
    copyOnWrite();
    RatingPromptState.setTimeDialogDismissed((RatingPromptState) instance, value);
  }

  public final long getCounterThird() {
    return ((RatingPromptState) instance).getUsage();
  }

  public final void setCounterThird(long value) {
    copyOnWrite();
    RatingPromptState.setTimeInstalled((RatingPromptState) instance, value);
  }

  public final void setCounterFourth(long value) {
    copyOnWrite();
    RatingPromptState.setUsage((RatingPromptState) instance, value);
  }

  public final void clearFirstCounter() {
    copyOnWrite();
    RatingPromptState.setSignificantEvents((RatingPromptState) instance, 0L);
  }

  public final void clearSecondCounter() {
    copyOnWrite();
    RatingPromptState.setTimeDialogDismissed((RatingPromptState) instance, 0L);
  }

  public final void markDenied() {
    copyOnWrite();
    RatingPromptState.markDenied((RatingPromptState) instance);
  }

  public final void markRatingSuccess() {
    copyOnWrite();
    RatingPromptState.markRatingSuccess((RatingPromptState) instance);
  }
}
