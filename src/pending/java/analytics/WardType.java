package analytics;

import com.typesafe.config.impl.f1_2;

/**
 * The ward tag records name(), so renaming LOG changes the logged value.
 */
public enum WardType {
    LOG;

    private static final kotlin.enums.a_2 entries = f1_2.G(values());
}
