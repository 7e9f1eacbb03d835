/*
 * Opens the loans screen, only when openMyLoans is called with true, by starting the main activity
 * with a show_myloans extra. Both kinds run the same code; kind changes only the null-check label.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;

import app.analytics.ActivityIntents;

import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MyLoansNavigator {
    public final int kind;
    public final Context context;

    public MyLoansNavigator(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    public final void openMyLoans(boolean z) {
        Context context = this.context;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "$context");
                if (z) {
                    Intent intentCreateIntent = ActivityIntents.createIntent(context, BorrowBoxMainActivity.class);
                    intentCreateIntent.putExtra("show_myloans", true);
                    // CLEAR_TOP together with SINGLE_TOP reuses a running main activity: anything
                    // above it is cleared and this intent arrives through onNewIntent instead of
                    // creating a second instance.
                    intentCreateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intentCreateIntent);
                    break;
                }
                // Passing false does nothing, which gives callers a no-op choice.
                break;
            default:
                Intrinsics.checkNotNullParameter(context, "$context");
                if (z) {
                    Intent intentCreateIntent2 = ActivityIntents.createIntent(context, BorrowBoxMainActivity.class);
                    intentCreateIntent2.putExtra("show_myloans", true);
                    intentCreateIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intentCreateIntent2);
                    break;
                }
                break;
        }
    }
}
