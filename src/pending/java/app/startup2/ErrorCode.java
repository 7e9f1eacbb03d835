package app.startup2;

import com.typesafe.config.impl.f1_2;

/** Initial error codes. */
public enum ErrorCode {
    INITIAL_ERROR,
    INITIAL_RETRY;

    private static final kotlin.enums.EnumEntries entries;

    static {
        // Built once from values() when the enum class is initialised.
        entries = f1_2.G(values());
    }

}
