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
     * In the config use, pending is the same set given to the handler in title. A fetch is
     * requested only while the set is non-empty.
     */
    public Object pending;
    public Object title;
    public Object footer;
    public Object header;
    public Object caption;
    public Object subtitle;
    public Object badge;
    public Object cover;
    public Object container;
    public ScheduledExecutorService executor;

    public final TextView getSubtitle() {
        return (TextView) subtitle;
    }

    public final TextView getTitle() {
        return (TextView) title;
    }

    public final TextView getCaption() {
        return (TextView) caption;
    }

    public final CoverView getCover() {
        return (CoverView) cover;
    }

    public final ConstraintLayout getContainer() {
        return (ConstraintLayout) container;
    }

    public final TextView getHeader() {
        return (TextView) header;
    }

    public final TextView getBadge() {
        return (TextView) badge;
    }

    public final TextView getFooter() {
        return (TextView) footer;
    }

    /**
     * View use: the fields start null and the getters return null until the caller fills them.
     */
    public MainScreenViews() {}
}
