/*
 * Announces a fixed string through accessibility when a view gains focus: the search header for
 * kind 0, the forgot-password string for every other kind. Losing focus, or a view with no
 * context, announces nothing.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import com.bravato.BorrowBoxLibrary.R;

public final class FocusAnnouncer implements View.OnFocusChangeListener {

    // 0 announces the search screen text, anything else the login screen text.
    public final int kind;

    @Override public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0: {
                if (hasFocus) {
                    Context context = view.getContext();
                    if (context != null) {
                        view.announceForAccessibility(context.getString(R.string.search_header));
                    }
                }
                break;
            }
            default: {
                if (hasFocus) {
                    Context context = view.getContext();
                    if (context != null) {
                        view.announceForAccessibility(context.getString(R.string.forgot_password));
                    }
                }
                break;
            }
        }
    }

    /**
     * The id argument is stored as kind unchanged; any value other than 0 selects the second
     * string.
     */
    public FocusAnnouncer(int id) {
        this.kind = id;
    }
}
