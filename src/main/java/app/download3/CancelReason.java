package app.download3;

import com.typesafe.config.impl.f1_2;

import kotlin.enums.EnumEntries;

/**
 * The string value need not match the constant name: MIGRATION carries MIGRATED_EXISTING_LOANS.
 */
public enum CancelReason {

    USER_INTERACTION("USER_INTERACTION", false),
    LIMIT_EXCEEDED("LIMIT_EXCEEDED", true),
    NOT_ENOUGH_SPACE("NOT_ENOUGH_SPACE", true),
    INITIAL_SETTING_SET("INITIAL_SETTING_SET", false),
    MIGRATION("MIGRATED_EXISTING_LOANS", false),
    ALREADY_FINISHED("ALREADY_FINISHED_DOWNLOAD", false),
    ERROR("ERROR", true);


    private static final EnumEntries ENTRIES = f1_2.G(values());
    private final String value;

    /**
     * True only for LIMIT_EXCEEDED, NOT_ENOUGH_SPACE and ERROR.
     */
    private final boolean cancelCase;

    CancelReason(String value, boolean cancelCase) {
        this.value = value;
        this.cancelCase = cancelCase;
    }

    public final boolean isCancelCase() {
        return this.cancelCase;
    }
}
