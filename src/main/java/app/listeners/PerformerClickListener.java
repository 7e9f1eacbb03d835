/*
 * Opens PerformerDetailsActivity for the performer id and type captured at construction, using a
 * fade in and fade out transition.
 */
package app.listeners;

import android.app.ActivityOptions;
import android.content.Context;
import android.view.View;

import app.analytics.ActivityIntents;

import com.calvano.digital.library.mobile.android.catalog2.details.performer.PerformerDetailsActivity;
import com.calvano.digital.library.mobile.android.entity.model.PerformerType;
import com.calvano.digital.library.mobile.android.util.tasks.AspectActivity;
import com.bravato.BorrowBoxLibrary.R;

public final class PerformerClickListener implements View.OnClickListener {
    public final long $performerId;
    public final PerformerType $performerType;

    public PerformerClickListener(long performerId, PerformerType performerType) {
        this.$performerId = performerId;
        this.$performerType = performerType;
    }

    @Override
    public final void onClick(View view) {
        long performerId = this.$performerId;
        PerformerType performerType = this.$performerType;
        // A null view gives no context to start from, so the click does nothing.
        if (view != null) {
            Context context = view.getContext();
            // The id is stored as an int extra, so only ids within int range arrive unchanged and
            // the receiver has to read it as an int.
            context.startActivity(ActivityIntents.createIntent(context, PerformerDetailsActivity.class).putExtra("performerId", (int) performerId).putExtra("performerType", performerType), ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out).toBundle());
        }
    }
}
