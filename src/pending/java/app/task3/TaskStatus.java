package app.task3;

import com.typesafe.config.impl.f1_2;

/**
 * The outcome values that the tasks' accessWeb methods return.
 */
public enum TaskStatus {
  SHOULD_CONTINUE,
  FINISH_EXECUTION,
  ERROR;

  private static final kotlin.enums.EnumEntries $ENTRIES = f1_2.G(values());
}
