/*
 * Six constants, numbered by declaration order from DETAIL as ordinal 0 to SEARCH as ordinal 5.
 */
package app.context;

public enum DetailSection {
    DETAIL,
    LIST,
    SEE_MORE,
    LOAN_HISTORY,
    PERFORMER_MORE,
    SEARCH
}
