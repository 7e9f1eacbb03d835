package app.settings3;

public final class TaskStateBuilder extends
    com.google.protobuf.c0_2
    {
  public TaskStateBuilder(com.google.protobuf.f0_2 defaultInstance) {
    super(defaultInstance);
  }


  public final void setTaskName(
      String value) {
    f();
    TaskState.setTaskName((TaskState) instance, value);
  }

  public final void setLastExecutionTime(long value) {
    f();
    TaskState.setLastExecutionTime((TaskState) instance, value);
  }

  public final void setForcedUpdateUpdateTime(long value) {
    f();
    TaskState.setForcedUpdateUpdateTime((TaskState) instance, value);
  }
}
