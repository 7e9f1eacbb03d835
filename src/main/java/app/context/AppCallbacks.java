package app.context;

/* Library-internal types of the roles commented out below.
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.trackselection.TrackSelector;
*/

import app.log.AppLog;

/* PDF SDK internals of the role commented out below.
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.internal.views.page.MediaPlayer;
*/
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * One object serves several listener interfaces. Each method forwards to a single call.
 */
public final class AppCallbacks
        implements OnCompleteListener<Boolean>,
        /* Library-internal roles (media3 DownloadHelper's track-selector listener, the PDF SDK's
           media-annotation filter) merged in by R8; nothing in the app uses them.
        TrackSelector.InvalidationListener,
        */
        HttpLoggingInterceptor.Logger /*,
        io.reactivex.rxjava3.functions.Predicate */ {
    /* Library-internal roles merged in by R8 (see above); nothing in the app calls them.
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
    */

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
