/*
 * Connects the Custom Tabs service lifecycle to a LoginSsoUseCase. On connect it stores the
 * client, warms it up and opens a session whose callback is an SsoTabsCallback on the same use
 * case. On disconnect it clears the client and the session together.
 */
package app.login3;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import com.calvano.digital.library.mobile.android.startup.usecases.LoginSsoUseCase;

public final class SsoServiceConnection extends CustomTabsServiceConnection {
    public final LoginSsoUseCase loginUseCase;

    public SsoServiceConnection(LoginSsoUseCase loginSsoUseCase) {
        this.loginUseCase = loginSsoUseCase;
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        Intrinsics.checkNotNullParameter(customTabsClient, "client");
        LoginSsoUseCase loginSsoUseCase = this.loginUseCase;
        loginSsoUseCase.setCustomTabsClient(customTabsClient);
        // The client is stored before this call because the next line reads it back from the use
        // case rather than using the parameter.
        customTabsClient.warmup(0L);
        CustomTabsClient customTabsClient2 = loginSsoUseCase.getCustomTabsClient();
        loginSsoUseCase.setCustomTabsSession(customTabsClient2 != null ? customTabsClient2.newSession(new SsoTabsCallback(loginSsoUseCase)) : null);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LoginSsoUseCase loginSsoUseCase = this.loginUseCase;
        loginSsoUseCase.setCustomTabsClient(null);
        loginSsoUseCase.setCustomTabsSession(null);
    }
}
