package app.library

/** What the subscription screen shows of a magazine's loan: still loading, and subscribed or not. */
data class LoanStatus(val isLoading: Boolean = true, val isSubscribed: Boolean = false)

/** Whether the subscription screen is still loading the renewal state. */
data class RenewalStatus(val isLoading: Boolean = true)
