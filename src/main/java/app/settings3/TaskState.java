package app.settings3;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TaskState extends
    com.google.protobuf.GeneratedMessageLite<TaskState, TaskStateBuilder> implements
    com.google.protobuf.MessageLiteOrBuilder
    {
  public TaskState() {
    taskName_ = "";
  }
  private int bitField0_;
  public static final int TASKNAME_FIELD_NUMBER = 1;
  private String taskName_;

  public final String getTaskName() {
    return taskName_;
  }

    public static void setTaskName(
      TaskState instance,
      String value) {
    value.getClass();
    instance.taskName_ = value;
  }

  public static final int LASTEXECUTIONTIME_FIELD_NUMBER = 2;
  private long lastExecutionTime_;

  public final long getLastExecutionTime() {
    return lastExecutionTime_;
  }

        public static void setLastExecutionTime(TaskState instance,long value) {
      instance.bitField0_ |= 0x00000001;
      instance.lastExecutionTime_ = value;
  }

  public static final int FORCEDUPDATEUPDATETIME_FIELD_NUMBER = 3;
  private long forcedUpdateUpdateTime_;

  public final long getForcedUpdateUpdateTime() {
    return forcedUpdateUpdateTime_;
  }

        public static void setForcedUpdateUpdateTime(TaskState instance,long value) {
      instance.bitField0_ |= 0x00000002;
      instance.forcedUpdateUpdateTime_ = value;
  }

  public static TaskStateBuilder newBuilder() {
    return (TaskStateBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new TaskState();
      }
      case NEW_BUILDER: {
        return new TaskStateBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "taskName_",
            "lastExecutionTime_",
            "forcedUpdateUpdateTime_",
          };
          return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u1002\u0000\u0003\u1002\u0001", objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (TaskState.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final TaskState DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new TaskState();
    registerDefaultInstance(
        TaskState.class, DEFAULT_INSTANCE);
  }

  public static TaskState getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser PARSER;
}
