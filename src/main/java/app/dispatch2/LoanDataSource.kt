package app.dispatch2

/**
 * The user's loans, reservations and loan history as the screens see them; MyLoansRepository is
 * the one implementation, and the helpers in LoanRequestHelpers.kt work on it.
 */
interface LoanDataSource
