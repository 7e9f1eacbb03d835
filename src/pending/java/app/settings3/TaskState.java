package app.settings3;

import com.google.protobuf.f1_2;
import com.google.protobuf.m1_2;
import com.google.protobuf.r1_2;

public final class TaskState extends
    com.google.protobuf.f0_2 implements
    f1_2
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
    return (TaskStateBuilder) DEFAULT_INSTANCE.h();
  }

  @Override
  public final Object i(
      com.google.protobuf.e0_2 method) {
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
          return new r1_2(
              DEFAULT_INSTANCE,
              "",
              objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        m1_2 parser = PARSER;
        if (parser == null) {
          synchronized (TaskState.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.d0_2(DEFAULT_INSTANCE);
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
    com.google.protobuf.f0_2.t(
        TaskState.class, DEFAULT_INSTANCE);
  }

  public static TaskState getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile m1_2 PARSER;
}
