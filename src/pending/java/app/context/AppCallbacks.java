package app.context;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import app.log.AppLog;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.instant.internal.core.HttpClient;
import com.pspdfkit.internal.views.page.MediaPlayer;
import com.typesafe.config.impl.f1_2;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * One object serves several listener interfaces. Each method forwards to a single call.
 */
public final class AppCallbacks
        implements com.google.android.gms.tasks.c_2,
        TrackSelector.InvalidationListener,
        HttpLoggingInterceptor.Logger,
        io.reactivex.rxjava3.functions.f_2 {
    @Override
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        androidx.media3.exoplayer.trackselection.f_2.a(this, renderer);
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        DownloadHelper.b();
    }

    @Override
    public boolean test(Object annotation) {
        return MediaPlayer.i((Annotation) annotation);
    }

    @Override
    public void a(com.google.android.gms.tasks.i_2 task) {
        io.sentry.hints.i_2 trackingHelper = BaseApplication.trackingHelper;
        f1_2.p(task, "task");
        // When task.g() is true, the value from task.f() is logged; otherwise only a fixed message
        // is logged.
        if (task.g()) {
            AppLog.logInfo(
                    "Remote config updated successfully: " + task.f());
        } else {
            AppLog.logInfo("Remote config not updated");
        }
    }

    @Override
    public void log(String message) {
        // Each log line is passed on to HttpClient.a unchanged.
        HttpClient.a(message);
    }
}
