package app.loan;

import com.typesafe.config.impl.f1_2;

/**
 * The LoanTypeMap tables give BORROW case 1 and RESERVE case 2. A newly added constant maps to 0.
 */
public enum LoanType {
    BORROW,
    RESERVE;

    private static final kotlin.enums.a_2 $ENTRIES = f1_2.G(values());

}
