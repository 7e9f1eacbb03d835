/*
 * Handles the text-selection action mode of an R2WebView. On creation, it records the mode on the
 * view and empties the menu. On destruction, it clears the running flag and reports the end to the
 * view's listener and on the default EventBus. The running flag makes the start bookkeeping happen
 * once per mode, and actionModeStartSent keeps the start event from being posted twice. The start
 * event is posted only when the view has already seen the up event.
 */
package app.reader;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;

public final class ActionModeCallback implements ActionMode.Callback {
    public final R2WebView webView;

    public ActionModeCallback(R2WebView r2WebView) {
        this.webView = r2WebView;
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Every item click is reported as handled and nothing else happens.
        return true;
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        R2WebView r2WebView = this.webView;
        // Repeated create calls while a mode is running skip the listener call, the flag and the
        // stored mode.
        if (!r2WebView.getActionModeRunning()) {
            NavigatorListener listener = (NavigatorListener) r2WebView.getListener();
            if (listener != null) {
                listener.onActionModeChanged(true);
            }
            r2WebView.setActionModeRunning(true);
            r2WebView.setActionMode(actionMode);
            // Without a prior up event, no start event is posted here.
            if (r2WebView.getActionModeUpReceived() && !r2WebView.getActionModeStartSent()) {
                r2WebView.setActionModeStartSent(true);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ActionModeChanged(true));
            }
        }
        // the default selection menu is suppressed
        if (menu != null) {
            menu.clear();
        }
        return true;
    }

    /**
     * Always reports the end and clears actionModeRunning. A touch-down may already have cleared
     * the flag before the mode is destroyed.
     */
    @Override // android.view.ActionMode.Callback
    public final void onDestroyActionMode(ActionMode actionMode) {
        R2WebView r2WebView = this.webView;
        r2WebView.setActionModeRunning(false);
        NavigatorListener listener = (NavigatorListener) r2WebView.getListener();
        if (listener != null) {
            listener.onActionModeChanged(false);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionModeChanged(false));
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed, so the menu cleared on
        // creation stays empty.
        return false;
    }
}
