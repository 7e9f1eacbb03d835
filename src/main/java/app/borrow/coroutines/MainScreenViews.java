package app.borrow.coroutines;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

// The views of a catalogue card. (Its other use, a remote config holder, was Firebase Remote Config's own
// realtime handler merged into this class; nothing in the app builds it.)
public final class MainScreenViews {
    /**
     * The card's item container.
     */
    public android.view.View pending;
    public TextView title;
    public TextView footer;
    public TextView header;
    public TextView caption;
    public TextView subtitle;
    public TextView badge;
    /** The availability line of the card (sixth line). */
    public TextView availabilityText;
    public CoverView cover;
    public ConstraintLayout container;
    public ScheduledExecutorService executor;

    public final TextView getSubtitle() {
        return subtitle;
    }

    public final TextView getTitle() {
        return title;
    }

    public final TextView getCaption() {
        return caption;
    }

    public final CoverView getCover() {
        return cover;
    }

    public final ConstraintLayout getContainer() {
        return container;
    }

    public final TextView getHeader() {
        return header;
    }

    public final TextView getBadge() {
        return badge;
    }

    public final TextView getFooter() {
        return footer;
    }

    /**
     * View use: the fields start null and the getters return null until the caller fills them.
     */
    public MainScreenViews() {}
}
