/*
 * Checked exception that carries an ApiResult in a mutable field.
 */
package app.task3;

import app.result.ApiResult;

public final class TaskException extends Exception {
  public ApiResult result;
}
