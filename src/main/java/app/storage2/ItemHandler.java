/*
 * Contract for handlers that test whether a DataTask matches and process one.
 */
package app.storage2;

import app.task3.DataTask;

public interface ItemHandler {
    boolean matches(DataTask task);
    void process(DataTask task);
}
