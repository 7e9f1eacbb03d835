package app.context;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import app.log.AppLog;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.internal.views.page.MediaPlayer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * One object serves several listener interfaces. Each method forwards to a single call.
 */
public final class AppCallbacks
        implements OnCompleteListener<Boolean>,
        TrackSelector.InvalidationListener,
        HttpLoggingInterceptor.Logger,
        io.reactivex.rxjava3.functions.Predicate {
    @Override
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        TrackSelector.InvalidationListener.super.onRendererCapabilitiesChanged(renderer);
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
    public void onComplete(Task<Boolean> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // When the task succeeded, its result is logged; otherwise only a fixed message is logged.
        if (task.isSuccessful()) {
            AppLog.logInfo(
                    "Remote config updated successfully: " + task.getResult());
        } else {
            AppLog.logInfo("Remote config not updated");
        }
    }

    @Override
    public void log(String message) {
        // Each log line of the HTTP client is logged unchanged.
        AppLog.logDebugWithTag("HttpClient", message);
    }
}
