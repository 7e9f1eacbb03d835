/*
 * Builds a non-cancelable prompt to update WebView, choosing the package, message and positive
 * button from the API level and app store availability. The chosen package is stored on this
 * object, and the positive listener reads it at click time.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import app.context.AppContext;
import app.login.DefaultResults;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewUpdateDialog {
    public final Context context;
    public boolean useChromeFallback;
    public String webViewPackage;

    public WebViewUpdateDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // This is the default package, which showWebViewDialog may overwrite.
        this.webViewPackage = "com.google.android.webview";
    }

    public final AlertDialog showWebViewDialog(Function0 negativeCallback) {
        DialogActionClickListener positiveListener;
        boolean noAppStore = DefaultResults.hasNoAppStore();
        int currentSDKVersion = Build.VERSION.SDK_INT;
        // on API 24-28 the update points at Chrome instead of the WebView package
        if (24 <= currentSDKVersion && currentSDKVersion < 29) {
            this.webViewPackage = "com.android.chrome";
            this.useChromeFallback = true;
        }
        // No app store takes precedence over the fallback: when noAppStore is true, the first
        // message is picked whatever the API level.
        int messageId = noAppStore ? 2132083025 : this.useChromeFallback ? 2132083024 : 2132083162;
        String message = AppContext.getString2(messageId);
        StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(this.context);

        builder.setTitle(2132083163);
        builder.setMessage(message);
        builder.setCancelable(false);
        // The negative button is always present; kind 3 launches NotifyCoroutine and then runs
        // negativeCallback.
        builder.setNegativeButton(2132083165, new DialogActionClickListener(builder, negativeCallback, 3));
        // Without an app store there is no positive button, so only the negative one remains. Both
        // branches attach the same kind 4 listener and differ only in label.
        if (!noAppStore) {
            if (this.useChromeFallback) {
                positiveListener = new DialogActionClickListener(builder, this, 4);
                builder.setPositiveButton(AppContext.getString2(2132083026), positiveListener);
            } else {
                positiveListener = new DialogActionClickListener(builder, this, 4);
                builder.setPositiveButton(AppContext.getString2(2132083164), positiveListener);
            }
        }
        return builder.create();
    }
}
