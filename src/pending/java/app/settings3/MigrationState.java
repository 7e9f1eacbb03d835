package app.settings3;

import com.google.protobuf.f1_2;
import com.google.protobuf.m0_2;
import com.google.protobuf.m1_2;
import com.google.protobuf.r1_2;

public final class MigrationState extends
    com.google.protobuf.f0_2 implements
    f1_2
    {
  public static final int LASTDATAVERSION_FIELD_NUMBER = 1;
  private int lastDataVersion_;

  public final int getLastDataVersion() {
    return lastDataVersion_;
  }

  public static void setLastDataVersion(MigrationState instance, int value) {
      instance.lastDataVersion_ = value;
  }

  public static final int MIGRATIONRUNNING_FIELD_NUMBER = 2;
  private boolean migrationRunning_;

  public final boolean getMigrationRunning() {
    return migrationRunning_;
  }

  public static void setMigrationRunning(MigrationState instance, boolean value) {
      instance.migrationRunning_ = value;
  }

  public static MigrationState fromBytes(byte[] data)
      throws m0_2 {
    return (MigrationState) com.google.protobuf.f0_2.r(
        DEFAULT_INSTANCE, data);
  }

  @Override
  public final Object i(
      com.google.protobuf.e0_2 method) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new MigrationState();
      }
      case NEW_BUILDER: {
        return new MigrationStateBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "lastDataVersion_",
            "migrationRunning_",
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
          synchronized (MigrationState.class) {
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


  private static final MigrationState DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MigrationState();
    com.google.protobuf.f0_2.t(
        MigrationState.class, DEFAULT_INSTANCE);
  }

  public static MigrationState getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile m1_2 PARSER;
}
