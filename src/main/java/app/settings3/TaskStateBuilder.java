/*
 * Edits a TaskState. Each setter calls copyOnWrite and then TaskState's static setter, which for
 * the two times also sets a presence bit in bitField0_.
 */
package app.settings3;

public final class TaskStateBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<TaskState, TaskStateBuilder>
    {
  public TaskStateBuilder(TaskState defaultInstance) {
    super(defaultInstance);
  }


  /**
   * A null name throws NullPointerException in TaskState.setTaskName.
   */
  public final void setTaskName(
      String value) {
    copyOnWrite();
    TaskState.setTaskName(instance, value);
  }

  public final void setLastExecutionTime(long value) {
    copyOnWrite();
    TaskState.setLastExecutionTime(instance, value);
  }

  public final void setForcedUpdateUpdateTime(long value) {
    copyOnWrite();
    TaskState.setForcedUpdateUpdateTime(instance, value);
  }
}
