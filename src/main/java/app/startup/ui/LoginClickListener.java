/*
 * Handles taps on three login-screen controls, with the integer kind choosing the branch. Kind 0
 * opens the help link in a browser when it is a valid URL, and otherwise starts a mail chooser
 * addressed to a help address. Kind 1 opens the join URL. Any other kind asks the fragment to send
 * a support e-mail that carries the site name and the view model's last search. The two-argument
 * constructor always uses kind 0.
 */
package app.startup.ui;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;

import java.util.Objects;

import app.context.AppContext;
import app.geofence.AppContextUtils;
import app.log.AppLog;
import app.login2.CustomLoginText;
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment;

public final class LoginClickListener implements View.OnClickListener {

    /**
     * Selects the action: 0 is help, 1 is join, and any other value is support.
     */
    public final int kind;
    public final LoginFragment fragment;
    public final CustomLoginText info;

    public LoginClickListener(LoginFragment fragment, CustomLoginText textInfo, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.info = textInfo;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        LoginFragment fragment = this.fragment;
        CustomLoginText customLoginText = this.info;
        switch (kind) {
            case 0: {
                String helpAddress = customLoginText.helpUrl;
                if (helpAddress != null && !StringsKt.isBlank(helpAddress) && URLUtil.isValidUrl(helpAddress)) {
                    Context requireContext = fragment.requireContext();
                    Uri parse = Uri.parse(helpAddress);
                    AppContextUtils.openInBrowser(requireContext, parse);
                } else {
                    // a help link that is an e-mail address is used as is; otherwise the help e-mail, then the default address
                    if (helpAddress == null || StringsKt.isBlank(helpAddress) || !Patterns.EMAIL_ADDRESS.matcher(helpAddress).matches()) {
                        helpAddress = customLoginText.helpEmail;
                        if (helpAddress == null || StringsKt.isBlank(helpAddress)) {
                            helpAddress = AppContext.getString2(2132082932);
                        }
                    }
                    // The SEND intent has the message/rfc2822 type and the address as a
                    // one-element array. A failure such as no activity to handle it is logged and
                    // swallowed, so the tap does nothing visible.
                    try {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("message/rfc2822");
                        intent.putExtra("android.intent.extra.EMAIL", new String[]{helpAddress});
                        fragment.requireContext().startActivity(Intent.createChooser(intent, null));
                    } catch (Exception e) {
                        AppLog.reportExceptionWithMessage("Error generating mail content", e);
                    }
                }
                return;
            }
            case 1: {
                String string = customLoginText.joinUrl;
                // The join URL must be set; when it is null, a NullPointerException is thrown
                // before any browser opens.
                Objects.requireNonNull(string);
                Context requireContext = fragment.requireContext();
                Uri parse = Uri.parse(string);
                AppContextUtils.openInBrowser(requireContext, parse);
                return;
            }
            default: {
                String siteName = customLoginText.siteName;
                // A null site name becomes an empty string, so sendSupportEmail always receives a
                // non-null value.
                if (siteName == null) {
                    siteName = "";
                }
                fragment.sendSupportEmail(AppContext.getString2(com.bravato.BorrowBoxLibrary.R.string.app_support_email_address), siteName, fragment.getLoginViewModel().getLastSearch());
                return;
            }
        }
    }

    public LoginClickListener(CustomLoginText textInfo, LoginFragment fragment) {
        this.kind = 0;
        this.info = textInfo;
        this.fragment = fragment;
    }
}
