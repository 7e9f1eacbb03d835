/*
 * Builds and edits a RatingPromptState. Every setter first calls copyOnWrite so the builder's held
 * instance is its own copy, then passes that instance to a static setter on RatingPromptState. The
 * getters read the held instance without copying it.
 */
package app.settings3;

public final class CounterStateBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<RatingPromptState, CounterStateBuilder>
    {
  public CounterStateBuilder(RatingPromptState defaultInstance) {
    super(defaultInstance);
  }


  public final long getCounterFirst() {
    return instance.getSignificantEvents();
  }

  public final void setCounterFirst(long value) {
    copyOnWrite();
    RatingPromptState.setSignificantEvents(instance, value);
  }

  public final long getCounterSecond() {
    return instance.getTimeInstalled();
  }

  public final void setCounterSecond(long value) {
    copyOnWrite();
    RatingPromptState.setTimeDialogDismissed(instance, value);
  }

  public final long getCounterThird() {
    return instance.getUsage();
  }

  public final void setCounterThird(long value) {
    copyOnWrite();
    RatingPromptState.setTimeInstalled(instance, value);
  }

  public final void setCounterFourth(long value) {
    copyOnWrite();
    RatingPromptState.setUsage(instance, value);
  }

  /**
   * Resets by writing 0L through the same static setter that setCounterFirst uses.
   */
  public final void clearFirstCounter() {
    copyOnWrite();
    RatingPromptState.setSignificantEvents(instance, 0L);
  }

  /**
   * The same reset with 0L, through the setter that setCounterSecond uses.
   */
  public final void clearSecondCounter() {
    copyOnWrite();
    RatingPromptState.setTimeDialogDismissed(instance, 0L);
  }

  /**
   * These flag methods take no argument; what they record is decided inside RatingPromptState.
   */
  public final void markDenied() {
    copyOnWrite();
    RatingPromptState.markDenied(instance);
  }

  public final void markRatingSuccess() {
    copyOnWrite();
    RatingPromptState.markRatingSuccess(instance);
  }
}
