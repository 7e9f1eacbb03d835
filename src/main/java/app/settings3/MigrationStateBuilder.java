/*
 * Edits a MigrationState's last data version and running flag. Each setter copies the held
 * instance with copyOnWrite before calling MigrationState's static setter, and each getter reads
 * the instance directly.
 */
package app.settings3;

public final class MigrationStateBuilder extends
    com.google.protobuf.GeneratedMessageLite.Builder<MigrationState, MigrationStateBuilder>
    {
  public MigrationStateBuilder(MigrationState defaultInstance) {
    super(defaultInstance);
  }


  public final int getLastDataVersion() {
    return instance.getLastDataVersion();
  }

  public final void setLastDataVersion(int value) {
    copyOnWrite();
    MigrationState.setLastDataVersion(instance, value);
  }

  public final boolean getMigrationRunning() {
    return instance.getMigrationRunning();
  }

  public final void setMigrationRunning(boolean value) {
    copyOnWrite();
    MigrationState.setMigrationRunning(instance, value);
  }
}
