package analytics;

import com.typesafe.config.impl.f1_2;

/**
 * The ward tag records name(), so renaming LOG changes the logged value.
 */
public enum WardType {
    LOG;

    private static final kotlin.enums.EnumEntries entries = f1_2.G(values());
}
