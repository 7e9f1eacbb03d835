package analytics;

import com.typesafe.config.impl.f1_2;

/**
 * Tag keys are written by name(), so renaming a constant changes the tag key.
 */
public enum LogTagKey {
    WARD,
    INSTRUMENTATION,
    TESTLAB,
    CATEGORY,
    SUBCATEGORY;

    private static final kotlin.enums.EnumEntries entries = f1_2.G(values());
}
