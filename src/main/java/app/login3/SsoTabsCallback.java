/*
 * Watches Custom Tabs navigation events during SSO login and turns a failed navigation into a
 * web-service error. Tab shown and hidden events toggle pageLoaded, which a later failure
 * consults. A reported error is wrapped in a CodedError inside a OneShotValue and handed to
 * SsoLoginCompletion, launched on the main dispatcher.
 */
package app.login3;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.os.Build;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;

import app.analytics.ErrorCode;
import app.once.OneShotValue;
import app.startup2.CodedError;
import app.startup2.WebServiceError;

import com.calvano.digital.library.mobile.android.startup.usecases.LoginSsoUseCase;

import kotlinx.coroutines.GlobalScope;


public final class SsoTabsCallback extends CustomTabsCallback {
    public final LoginSsoUseCase loginUseCase;
    /**
     * Set by a hide event and cleared by a show event; while it is true, navigation failures are
     * not reported.
     */
    public boolean pageLoaded;

    public SsoTabsCallback(LoginSsoUseCase loginSsoUseCase) {
        this.loginUseCase = loginSsoUseCase;
    }

    @Override
    public void onNavigationEvent(int navigationEvent, Bundle bundle) {
        super.onNavigationEvent(navigationEvent, bundle);
        // On API 27 (O_MR1) this is false, so the check below drops every failure on that release.
        boolean notApi27 = Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1;
        // 6: tab hidden, 5: tab shown, 3: navigation failed
        if (navigationEvent == 6) {
            this.pageLoaded = true;
            return;
        }
        if (navigationEvent == 5) {
            this.pageLoaded = false;
            return;
        }
        if (navigationEvent != 3) {
            return;
        }
        LoginSsoUseCase loginSsoUseCase = this.loginUseCase;
        // A failure is reported only if no session is ready, no hide event came after the last
        // show, and the device is not API 27. For example, show, hide and then failure reports
        // nothing.
        if (loginSsoUseCase.isSessionReady() || this.pageLoaded || !notApi27) {
            return;
        }
        ErrorCode code = ErrorCode.WEBSERVICE_ERROR;
        // The message text is read from a string resource by its numeric id.
        String string = loginSsoUseCase.getContext().getString(2132083186);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        OneShotValue oneShotValue = new OneShotValue(new CodedError(new WebServiceError(code), string));
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SsoLoginCompletion(loginSsoUseCase, oneShotValue, null));
    }
}
