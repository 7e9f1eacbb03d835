package app.context;

import app.log.AppLog;
import com.calvano.digital.library.mobile.android.BaseApplication;
import com.google.firebase.heartbeatinfo.e_2;
import kotlin.jvm.internal.Intrinsics;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.Attachment;
import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Serves as both the options callback (configure) and the before-send callback (execute).
 * configure installs a new instance of this class as the before-send hook.
 */
public final class SentryConfigurator implements SentryOptions.BeforeSendCallback, Sentry.OptionsConfiguration<SentryAndroidOptions> {
    public final BaseApplication application;

    public SentryConfigurator(BaseApplication application) {
        this.application = application;
    }

    @Override
    public final void configure(SentryAndroidOptions options) {
        BaseApplication baseApplication = this.application;
        Intrinsics.checkNotNullParameter(baseApplication, "this$0");
        Intrinsics.checkNotNullParameter(options, "options");
        options.setEnvironment("production");
        options.setDebug(false);
        // The hook is bound to the same application, so execute runs for each event before it is sent.
        options.setBeforeSend(new SentryConfigurator(baseApplication));
    }

    @Override
    public final SentryEvent execute(SentryEvent event, Hint hint) {
        BaseApplication baseApplication = this.application;
        Intrinsics.checkNotNullParameter(baseApplication, "this$0");
        try {
            Map<String, String> eventData = event.getTags();
            // Only events with no "WARD" tag get the logcat attachment, the exception
            // report and the coroutine. The tracking call below runs for every event.
            if ((eventData != null ? eventData.get("WARD") : null) == null) {
                String readLogcat = e_2.readLogcat();
                // Keep only the last 51200 characters of the log.
                int length = readLogcat.length() - 51200;
                // Example: a 60000-character log gives length 8800, so the text from index 8800 on
                // is kept. A shorter log gives a negative value, so the whole log is kept.
                String drop = readLogcat.substring(length > 0 ? length : 0);
                Intrinsics.checkNotNullExpressionValue(drop, "substring(...)");
                Charset charset = StandardCharsets.UTF_8;
                byte[] bytes = drop.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                Attachment attachment = new Attachment(bytes, "logcat.txt", null);
                hint.addAttachment(attachment);
                AppLog.reportExceptionWithMessage("Event caught by Sentry", event.getThrowable());
                BuildersKt.launch(
                        CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> SyncTimeCoroutineKt.syncTimeCoroutine(baseApplication, event, continuation));
            }
            io.sentry.hints.i_2.addDeviceTags(BaseApplication.Companion.getTrackingHelper().applicationInstance(), event);
        } catch (Exception e) {
            AppLog.reportException(e);
        }
        return event;
    }
}
