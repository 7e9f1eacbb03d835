package app.loans

/**
 * Names of the Instana custom events sent from the loan list. The app's own event table is not
 * in the sources; the event name is the constant's name.
 */
enum class LoanEventName {
    ILOAN_RETURN,
    ILOAN_RENEW;

    val eventName: String
        get() = name
}
