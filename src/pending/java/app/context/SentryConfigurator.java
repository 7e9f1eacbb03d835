package app.context;

import app.log.AppLog;
import com.calvano.digital.library.mobile.android.BaseApplication;
import com.google.firebase.heartbeatinfo.e_2;
import com.typesafe.config.impl.f1_2;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.h3_2;
import io.sentry.j2_2;
import io.sentry.n3_2;
import io.sentry.x2_2;

import java.nio.charset.Charset;
import java.util.Map;

import kotlinx.coroutines.q0_2;

/**
 * Serves as both the options callback (c) and the before-send callback (a). c installs a new
 * instance of this class as the before-send hook.
 */
public final class SentryConfigurator implements j2_2, h3_2 {
    public final BaseApplication application;

    public SentryConfigurator(BaseApplication application) {
        this.application = application;
    }

    @Override // io.sentry.h3_2
    public final void c(n3_2 sentryOptions) {
        SentryAndroidOptions options = (SentryAndroidOptions) sentryOptions;
        io.sentry.hints.i_2 companion = BaseApplication.trackingHelper;
        BaseApplication baseApplication = this.application;
        f1_2.p(baseApplication, "this$0");
        f1_2.p(options, "options");
        options.setEnvironment("production");
        options.setDebug(false);
        // The hook is bound to the same application, so a() runs for each event before it is sent.
        options.setBeforeSend(new SentryConfigurator(baseApplication));
    }

    public final x2_2 a(x2_2 event, io.sentry.v_2 hint) {
        io.sentry.hints.i_2 companion = BaseApplication.trackingHelper;
        BaseApplication baseApplication = this.application;
        f1_2.p(baseApplication, "this$0");
        try {
            Map<String, String> eventData = (Map) event.e;
            // Only events with no "WARD" entry in event.e get the logcat attachment, the exception
            // report and the coroutine. The tracking call below runs for every event.
            if ((eventData != null ? eventData.get("WARD") : null) == null) {
                String readLogcat = e_2.readLogcat();
                // Keep only the last 51200 characters of the log.
                int length = readLogcat.length() - 51200;
                // Example: a 60000-character log gives length 8800, so the text from index 8800 on
                // is kept. A shorter log gives a negative value, so the whole log is kept.
                String drop = readLogcat.substring(length > 0 ? length : 0);
                f1_2.n(drop, "substring(...)");
                Charset charset = kotlin.text.a_2.a;
                byte[] bytes = drop.getBytes(charset);
                f1_2.n(bytes, "getBytes(...)");
                io.sentry.a_2 attachment = new io.sentry.a_2(bytes, "logcat.txt", null);
                hint.b.add(attachment);
                AppLog.reportExceptionWithMessage("Event caught by Sentry", event.a());
                org.chromium.support_lib_boundary.util.b_2.Q(
                        org.chromium.support_lib_boundary.util.b_2.c(q0_2.d), null, null,
                        new SyncTimeCoroutine(baseApplication, event, null), 3);
            }
            io.sentry.hints.i_2.h(BaseApplication.trackingHelper.i(), event);
        } catch (Exception e) {
            AppLog.reportException(e);
        }
        return event;
    }
}
