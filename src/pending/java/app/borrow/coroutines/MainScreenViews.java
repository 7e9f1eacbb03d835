package app.borrow.coroutines;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

// The fields are shared by two uses: a remote config holder and a set of item views.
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
     * Config use: the fields hold non-view objects and cover holds the string "firebase", so the
     * view getters throw ClassCastException on an object built this way.
     */
    public MainScreenViews(com.google.firebase.g_2 firebaseApp, com.google.firebase.installations.e_2 installations,
            com.google.firebase.remoteconfig.internal.k_2 handler, com.google.firebase.remoteconfig.internal.e_2 analytics,
            Context context, com.google.firebase.remoteconfig.internal.n_2 _config, ScheduledExecutorService executor) {
        LinkedHashSet ts = new LinkedHashSet<>();
        this.pending = ts;
        this.title = new com.google.firebase.remoteconfig.internal.p_2(firebaseApp, installations, handler, analytics, context, ts, _config, executor);
        this.footer = firebaseApp;
        this.header = handler;
        this.caption = installations;
        this.subtitle = analytics;
        this.badge = context;
        this.cover = "firebase";
        this.container = _config;
        this.executor = executor;
    }

    /**
     * Synchronized on this object, so the emptiness check and fetch request do not interleave with
     * other synchronized callers.
     */
    public final synchronized void fetchIfPending() {
        if (!((Set) pending).isEmpty()) {
            ((com.google.firebase.remoteconfig.internal.p_2) title).e(0L);
        }
    }

    /**
     * View use: the fields start null and the getters return null until the caller fills them.
     */
    public MainScreenViews() {}
}
