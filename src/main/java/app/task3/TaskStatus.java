/*
 * Outcomes returned by the accessWeb steps of the tasks here.
 */
package app.task3;

import kotlin.enums.EnumEntriesKt;

public enum TaskStatus {
  SHOULD_CONTINUE,
  FINISH_EXECUTION,
  ERROR;

  private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
