/*
 * Passes a loan outcome to LoanDialogs to show as an event dialog.
 */
package app.product3

import android.content.Context
import app.dialog.LoanDialogs
import app.enums.LoanOutcome

internal suspend fun preferenceAction(context: Context, preferences: LoanOutcome) {
    LoanDialogs.showEventDialog(context, preferences)
}
