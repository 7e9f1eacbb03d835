/*
 * Sets the two bool flags of a LockState, each through the matching static setter. Every setter
 * calls copyOnWrite first, so writes land on the builder's own copy and never on the default
 * instance it starts from.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class LockStateBuilder extends
    GeneratedMessageLite.Builder {
  /**
   * <code>bool isLockedOut = 1;</code
   **/
  public final void setIsLockedOut(boolean value) {
    copyOnWrite();
    LockState.setIsLockedOut((LockState) instance, value);
  }

  /**
   * <code>bool isLockedOutPending = 2;</code
   **/
  public final void setIsLockedOutPending(boolean value) {
    copyOnWrite();
    LockState.setIsLockedOutPending((LockState) instance, value);
  }

  // Construct using LockState.newBuilder()
  public LockStateBuilder(GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
