/*
 * Holds a single ProductCache reference in a final field.
 */
package app.cache.tasks;

public final class DatabaseHolder {
  public final ProductCache database;

  public DatabaseHolder(ProductCache database) {
    this.database = database;
  }
}
