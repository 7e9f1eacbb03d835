package app.borrow.coroutines;

import com.typesafe.config.impl.f1_2;

/**
 * Tab ordinals follow declaration order; inserting or moving a constant shifts them.
 */
public enum LibraryTab {
    ACTIVE_LOANS,
    RESERVES,
    LOAN_HISTORY,
    BROWSE_CATALOGUE;

    private static final kotlin.enums.a_2 $ENTRIES = f1_2.G(values());
}
