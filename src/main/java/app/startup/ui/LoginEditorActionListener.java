/*
 * Reacts to the soft keyboard's search action in the login library field. For action code 0 with
 * the search key, it hides the keyboard. It then either asks the fragment for suggestions, when
 * the adapter is empty, or shows the drop-down again. When an accessibility service is on, it also
 * moves focus into the drop-down list and injects a delayed down-arrow key press. Every path
 * returns false, so the event stays unconsumed.
 */
package app.startup.ui;

import android.view.inputmethod.EditorInfo;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import app.geofence.AppContextUtils;
import app.log.AppLog;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;
import com.calvano.digital.library.mobile.android.startup.views.InstantAutoCompleteTextView;
import com.bravato.BorrowBoxLibrary.databinding.FragmentLoginBinding;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final int action;
    /**
     * Held as Object and cast to LoginFragment only when action 0 runs, so a different type fails
     * with ClassCastException at that point.
     */
    public final Object fragment;

    public LoginEditorActionListener(Object fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.action) {
            case 0:
                LoginFragment loginFragment = (LoginFragment) this.fragment;
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                // Any action but IME_ACTION_SEARCH, or a null view,
                // skips straight to returning false.
                if (textView != null && i == EditorInfo.IME_ACTION_SEARCH) {
                    Context context = loginFragment.getContext();
                    IBinder windowToken = null;
                    // getContext is null once the fragment is detached. In that case the service
                    // lookup and the instanceof test both give null, and the keyboard is not
                    // hidden.
                    Object systemService = context != null ? context.getSystemService("input_method") : null;
                    InputMethodManager inputMethodManager = (InputMethodManager) (systemService instanceof InputMethodManager ? systemService : null);
                    if (inputMethodManager != null) {
                        FragmentLoginBinding fragmentLoginBinding = loginFragment.getBinding();
                        InstantAutoCompleteTextView instantAutoCompleteTextView;
                        if (!(fragmentLoginBinding == null || (instantAutoCompleteTextView = fragmentLoginBinding.autoCompleteText) == null)) {
                            windowToken = instantAutoCompleteTextView.getWindowToken();
                        }
                        // The token comes from the auto-complete field when the binding and field
                        // exist; otherwise null is passed through as it stands.
                        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                    }
                    BaseAdapter baseAdapter = loginFragment.autoCompleteAdapter;
                    // An adapter that was never assigned throws
                    // UninitializedPropertyAccessException here, before any suggestion work
                    // starts.
                    if (baseAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("autoCompleteAdapter");
                        throw null;
                    } else if (baseAdapter.isEmpty()) {
                        // With no rows loaded, the field's current text is converted to a String
                        // and handed to updateSuggestions.
                        loginFragment.updateSuggestions(textView.getEditableText().toString());
                    } else {
                        FragmentLoginBinding fragmentLoginBinding2 = loginFragment.getBinding();
                        InstantAutoCompleteTextView instantAutoCompleteTextView2;
                        if (!(fragmentLoginBinding2 == null || (instantAutoCompleteTextView2 = fragmentLoginBinding2.autoCompleteText) == null)) {
                            // fetchPopupWindow is called before dropDownPopup is read, both here
                            // and in the accessibility step below.
                            instantAutoCompleteTextView2.fetchPopupWindow();
                            try {
                                if (!instantAutoCompleteTextView2.dropDownPopup.isShowing()) {
                                    // A separate final reference is needed because the field
                                    // variable is assigned inside a condition, and a lambda may
                                    // capture only effectively final locals.
                                    final InstantAutoCompleteTextView popupView = instantAutoCompleteTextView2;
                                    // show is posted to the view's message queue, so it runs after
                                    // this callback returns. A popup that is already showing is
                                    // left as it is.
                                    popupView.post(() -> popupView.dropDownPopup.show());
                                }
                            } catch (Exception e) {
                                // A failure while checking or posting the popup is reported
                                // through AppLog and swallowed, so the accessibility step below
                                // still runs.
                                AppLog.reportException(e);
                            }
                        }
                    }
                    Context context2 = loginFragment.getContext();
                    FragmentLoginBinding fragmentLoginBinding3;
                    InstantAutoCompleteTextView instantAutoCompleteTextView3;
                    // This step needs a context, an enabled accessibility service, and a present
                    // binding and field. It runs whichever suggestions branch was taken above.
                    if (!(context2 == null || !AppContextUtils.isAccessibilityServiceEnabled(context2) || (fragmentLoginBinding3 = loginFragment.getBinding()) == null || (instantAutoCompleteTextView3 = fragmentLoginBinding3.autoCompleteText) == null)) {
                        instantAutoCompleteTextView3.fetchPopupWindow();
                        try {
                            ListPopupWindow listPopupWindow = instantAutoCompleteTextView3.dropDownPopup;
                            if (!(listPopupWindow == null || listPopupWindow.getListView() == null)) {
                                // Focus on the list is cleared and then requested again with
                                // requestFocusFromTouch, which leaves touch mode if needed.
                                instantAutoCompleteTextView3.dropDownPopup.getListView().clearFocus();
                                instantAutoCompleteTextView3.dropDownPopup.getListView().requestFocusFromTouch();
                                long uptimeMillis = SystemClock.uptimeMillis();
                                // The input connection wraps the text field with fullEditor set to
                                // true. It is created before the delay, so the posted lambda sends
                                // the key through it.
                                BaseInputConnection baseInputConnection = new BaseInputConnection(instantAutoCompleteTextView3, true);
                                // Both times come from uptimeMillis, the time base KeyEvent uses.
                                KeyEvent keyEvent2 = new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0);
                                // The down-key press is delivered 500 ms later through the field's
                                // handler, after the focus change above has been made.
                                instantAutoCompleteTextView3.postDelayed(() -> baseInputConnection.sendKeyEvent(keyEvent2), 500);
                            }
                        } catch (Exception e2) {
                            AppLog.reportException(e2);
                        }
                    }
                }
                // Returning false means the action is not consumed, so the text view still carries
                // out its own handling of the search action.
                return false;
            default:
                // Codes 1-3 served PDF-viewer editors (stamp text, colour hex, document password)
                // that are not part of this app; the action stays unconsumed.
                return false;
        }
    }
}
