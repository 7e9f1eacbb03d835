package app.context;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LaunchState {
    /**
     * Each constant carries its intent action string. REGULAR's action is empty.
     */
    REGULAR(""),
    LOCKED_OUT("com.calvano.digital.library.mobile.android.LOCKED_OUT"),
    OUTDATED_VERSION(
            "com.calvano.digital.library.mobile.android.OUTDATED_VERSION");

    private final String intentAction;

    LaunchState(String action) {
        this.intentAction = action;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
