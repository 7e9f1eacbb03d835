package app.settings3;

public final class TaskStateBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<TaskState, TaskStateBuilder>
    {
  public TaskStateBuilder(TaskState defaultInstance) {
    super(defaultInstance);
  }


  public final void setTaskName(
      String value) {
    copyOnWrite();
    TaskState.setTaskName((TaskState) instance, value);
  }

  public final void setLastExecutionTime(long value) {
    copyOnWrite();
    TaskState.setLastExecutionTime((TaskState) instance, value);
  }

  public final void setForcedUpdateUpdateTime(long value) {
    copyOnWrite();
    TaskState.setForcedUpdateUpdateTime((TaskState) instance, value);
  }
}
