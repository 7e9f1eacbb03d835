package app.settings3;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

public final class MigrationState extends
    com.google.protobuf.GeneratedMessageLite<MigrationState, MigrationStateBuilder> implements
    com.google.protobuf.MessageLiteOrBuilder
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
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(
        DEFAULT_INSTANCE, data);
  }

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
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
          return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0007", objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (MigrationState.class) {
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


  private static final MigrationState DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MigrationState();
    registerDefaultInstance(
        MigrationState.class, DEFAULT_INSTANCE);
  }

  public static MigrationState getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser PARSER;
}
