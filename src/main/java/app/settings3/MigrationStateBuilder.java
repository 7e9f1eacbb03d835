package app.settings3;

public final class MigrationStateBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<MigrationState, MigrationStateBuilder>
    {
  public MigrationStateBuilder(MigrationState defaultInstance) {
    super(defaultInstance);
  }


  public final int getLastDataVersion() {
    return ((MigrationState) instance).getLastDataVersion();
  }

  public final void setLastDataVersion(int value) {
    copyOnWrite();
    MigrationState.setLastDataVersion((MigrationState) instance, value);
  }

  public final boolean getMigrationRunning() {
    return ((MigrationState) instance).getMigrationRunning();
  }

  public final void setMigrationRunning(boolean value) {
    copyOnWrite();
    MigrationState.setMigrationRunning((MigrationState) instance, value);
  }
}
